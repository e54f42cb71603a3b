/*
 * Declares the Retrofit GET calls to the backend: four fetch replies that are parsed into the
 * response models, and one reports a count. Each call fills the braced path segments from its
 * @Path arguments and, where declared, appends format as a query parameter. Nothing is sent until
 * the returned Call is executed or enqueued.
 */
package com.bralazo.diwali.deepavali.Rest;

import com.bralazo.diwali.deepavali.Models.ImageResponse;
import com.bralazo.diwali.deepavali.Models.TextCategoryResponse;
import com.bralazo.diwali.deepavali.Models.TextResponse;
import com.bralazo.diwali.deepavali.Models.VideoResponse;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface ApiInterface {

    /**
     * Image and video fetches share this path and differ only in the type the body is parsed into;
     * offset and limit choose the page.
     */
    @GET("common/getitemswithpagination/{app_id}/{category_id}/{offset}/{limit}")
    Call<ImageResponse> getImageResponse(@Path("app_id") int app_id, @Path("category_id") int category_id, @Path("offset") int offset, @Path("limit") int limit, @Query("format") String format);


    @GET("common/getcategories/{app_id}/{category_id}")
    Call<TextCategoryResponse> getTextCategoryResponse(@Path("app_id") int app_id, @Path("category_id") int category_id, @Query("format") String format);

    /**
     * The same paged path with a language segment added at the end.
     */
    @GET("common/getitemswithpagination/{app_id}/{category_id}/{offset}/{limit}/{language}")
    Call<TextResponse> getTextListResponse(@Path("app_id") int app_id, @Path("category_id") int category_id, @Path("offset") int offset, @Path("limit") int limit, @Path("language") String language, @Query("format") String format);


    @GET("common/getitemswithpagination/{app_id}/{category_id}/{offset}/{limit}")
    Call<VideoResponse> getVideoResponse(@Path("app_id") int app_id, @Path("category_id") int category_id, @Path("offset") int offset, @Path("limit") int limit, @Query("format") String format);

    /**
     * Call<Void> discards any body, so only the HTTP status shows whether the count was recorded.
     */
    @GET("common/count/{app_id}/{category_id}/{count_type}/{item_id}/{item_type}")
    Call<Void> trackCount(
            @Path("app_id") int app_id,
            @Path("category_id") int category_id,
            @Path("count_type") String count_type,
            @Path("item_id") int item_id,
            @Path("item_type") String item_type
    );

}
