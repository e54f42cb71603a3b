/*
 * Parcelable sticker pack carrying an identifier, a list of sticker strings and a timestamp, so it
 * can travel in Intent extras.
 */
package app.stickers.listeners;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.List;

public class StickerPack implements Parcelable {
    public String identifier;
    public List<String> stickers;

    public long timestamp;

    /**
     * Reads fields in the order writeToParcel writes them: identifier, list, timestamp. Changing
     * one order without the other corrupts every read.
     */
    protected StickerPack(Parcel in) {
        this.identifier = in.readString();
        this.stickers = in.createStringArrayList();

        this.timestamp = in.readLong();
    }

    /**
     * timestamp stays 0 when this constructor is used.
     */
    public StickerPack(String identifier,
                       List<String> stickers) {
        this.identifier = identifier;
        this.stickers = stickers;
    }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.identifier);
        dest.writeStringList(this.stickers);
        dest.writeLong(this.timestamp);
    }

    public static final Parcelable.Creator<StickerPack> CREATOR = new Parcelable.Creator() {
        @Override
        public Object createFromParcel(Parcel in) {
            return new StickerPack(in);
        }

        @Override
        public Object[] newArray(int size) {
            return new StickerPack[size];
        }
    };
}
