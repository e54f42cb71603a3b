/*
 * Shows a two-column grid of rangoli images for the "category_id" argument, defaulting to 5,
 * fetched page by page through ApiInterface. onCreateView sets up the view and issues the first
 * request once per retained instance. The scroll listener raises pageOffset and calls
 * loadRangoliImages near the end of the grid while totalItems exceeds the items shown. The
 * response callback creates or extends the adapter only while the fragment has a context. Its
 * static pageOffset, totalItems, adapter and loadedItems are separate from those of
 * ImageListFragment but shared by every RangoliFragment instance.
 */
package app.data;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.Toast;

import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import app.adapter.ImageListAdapter;
import app.callbacks.FragmentInteractionListener;
import app.network.RetrofitClient;
import app.share.LanguageProvider;

import com.bralazo.diwali.deepavali.Models.ImageItem;
import com.bralazo.diwali.deepavali.Models.ImageResponse;
import com.bralazo.diwali.deepavali.R;
import com.bralazo.diwali.deepavali.Rest.ApiInterface;

import androidx.fragment.app.Fragment;

import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.HttpException;
import retrofit2.Response;

public class RangoliFragment extends Fragment {
    /**
     * True while a page request is pending, and the scroll listener starts no request while it is
     * set. Only a response that is handled with a context clears it.
     */
    public boolean loading = false;
    public static List<ImageItem> loadedItems;
    /**
     * Server-reported total; more pages are requested only while it exceeds the grid's item count.
     */
    public static int totalItems;
    /**
     * Offset sent with each request: 0 for the first page, then one more for each page loaded by
     * scrolling.
     */
    public static int pageOffset;
    public static int categoryId;
    public GridLayoutManager gridLayoutManager;
    public RecyclerView recyclerView;
    /**
     * Static adapter shared by every instance; it is set from the first page and extended by later
     * ones.
     */
    public static ImageListAdapter adapter;
    public LinearLayout progressView;

    public View rootView;
    public FragmentInteractionListener listener;
    public LanguageProvider settings;
    public RangoliFragment() {
    }
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The host must implement FragmentInteractionListener, or attaching throws a
        // RuntimeException.
        if (context instanceof FragmentInteractionListener) {
            listener = (FragmentInteractionListener) context;
        } else {
            throw new RuntimeException(context.toString()
                    + " must implement OnFragmentInteractionListener");
        }
        // When the shared adapter already holds items, attaching makes it rebind them.
        if(adapter != null) {
            if (adapter.getItemCount() > 0)
                adapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
    }
    public ApiInterface apiService;
    /**
     * Shows the progress view and enqueues getImageResponse with 1, the category argument,
     * pageOffset, 50 and "json". Callers set loading themselves, and progressView and apiService
     * must already exist.
     */
    public final void loadRangoliImages(){
        progressView.setVisibility(View.VISIBLE);
        apiService.getImageResponse(1,
                getArguments().getInt("category_id", 5),
                pageOffset,
                50,
                "json").enqueue(new Callback<ImageResponse>() {
            @Override
            public void onResponse(Call<ImageResponse> call, Response<ImageResponse> response) {
                final ImageResponse imageResponse = response.body();
                // A missing body is handled as a failed request.
                if(imageResponse == null) {
                    onFailure(call, new HttpException(response));
                    return;
                }
                // totalItems updates even when the rest of the response is dropped below.
                totalItems = imageResponse.getData().getTotalItems();
                // When getContext() is null the response is dropped, and loading stays true.
                if(getContext() != null) {
                    // The first page builds a new adapter labelled "rangoli" and attaches it to
                    // the grid; later pages append to the current adapter.
                    if (pageOffset == 0) {
                        if (getActivity() != null) {
                            adapter = new ImageListAdapter(
                                    getContext(),
                                    imageResponse.getData().getItems(),
                                    "",
                                    "",
                                    "80",
                                    getArguments().getInt("category_id", 5), "rangoli");
                            recyclerView.setAdapter(adapter);
                        }
                    } else {
                        adapter.addImages(imageResponse.getData().getItems());
                        // Unlike ImageListFragment, notifyDataSetChanged() is called right after appending.
                        adapter.notifyDataSetChanged();
                    }
                    // loadedItems refers to the adapter's own image list, not a copy.
                    loadedItems = adapter.images;
                    progressView.setVisibility(View.GONE);
                    loading = false;

                }
            }
            // Shows an error and hides progress. If the object from getActivity() is not finishing or
            // destroyed, a second toast follows and onBackPressed leaves the screen.
            @Override
            public void onFailure(Call<ImageResponse> call, Throwable t) {
                // Uses the fragment's context if present, otherwise the application context of the
                // activity, for the first toast.
                Context context = null;
                if (getContext() != null) {
                    context = getContext();
                } else if (getActivity() != null) {
                    context = getActivity().getApplicationContext();
                }

                if (context != null) {
                    Toast.makeText(context, "Error! Try again later", Toast.LENGTH_SHORT).show();
                }
                if (progressView != null) {
                    progressView.setVisibility(View.GONE);
                }

                if (getActivity() != null && !getActivity().isDestroyed() && !getActivity().isFinishing()) {
                    Toast.makeText(getActivity(), "Error! Try again later", Toast.LENGTH_SHORT).show();
                    getActivity().onBackPressed();
                }
            }
        });
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Retaining the instance across activity recreation lets rootView and the loaded state
        // survive a new onCreateView call.
        setRetainInstance(true);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // rootView survives view recreation, so setup and the first request run once per instance.
        // The scroll listener below is set on every call, replacing the one set before.
        if(rootView == null) {
            rootView = inflater.inflate(R.layout.fragment_images, container, false);
            settings = new LanguageProvider();
            // Resetting the shared offset makes a newly set up instance begin at the first page.
            pageOffset = 0;
            recyclerView = rootView.findViewById(R.id.recImageList);
            progressView = rootView.findViewById(R.id.proImageList);
            gridLayoutManager = new GridLayoutManager(getContext(), 2);
            recyclerView.setHasFixedSize(true);
            recyclerView.setLayoutManager(gridLayoutManager);

            apiService =
                    RetrofitClient.getRetrofit().create(ApiInterface.class);
            // Marked as loading before the first request so that scrolling cannot send a duplicate
            // while it is pending.
            loading = true;
            loadRangoliImages();
        }

        recyclerView.clearOnScrollListeners();
        recyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // itemCount and totalItemCount read the same adapter item count from the layout
                // manager.
                int itemCount = gridLayoutManager.getItemCount();
                int visibleItemCount = gridLayoutManager.getChildCount();
                int totalItemCount = gridLayoutManager.getItemCount();
                int pastVisiblesItems = gridLayoutManager.findFirstVisibleItemPosition();

                // Request the next page once the end of the grid is reached
                if (!loading && totalItems > itemCount) {
                    // Example: 10 visible from position 3 of 12 give 13 >= 12, which triggers a
                    // load. Fewer than 5 items never trigger one.
                    if ((visibleItemCount + pastVisiblesItems) >= totalItemCount && pastVisiblesItems >= 0 && totalItemCount >= 5) {

                        // The offset goes up first so the request asks for the next page. loading
                        // is set once the call returns, which is before the enqueued response is
                        // handled.
                        pageOffset++;
                        loadRangoliImages();
                        loading = true;

                    }
                }
            }
        });

        return rootView;
    }
}
