/*
 * Holds one cartoon's listing data (text fields, counters, flags and a rating) and moves it
 * between components by Java serialization or as a Parcel. writeToParcel writes fifteen strings,
 * eleven ints, two floats and two flag bytes in a fixed order, and the Parcel constructor reads
 * them back in that same order, so the two must always change together. CREATOR is how Android
 * rebuilds instances, including inside CartoonDetailBean's lists. Most of the thirty fields have
 * no accessor here and are carried only through serialization or the parcel.
 */
package app.bean;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.Serializable;

public class CartoonBean implements Serializable, Parcelable {

    /**
     * Android looks this static field up by name to rebuild instances. createFromParcel hands off
     * to the Parcel constructor, and newArray returns an array whose slots are all null.
     */
    public static final Creator<CartoonBean> CREATOR = new Creator<CartoonBean>() {
        @Override
        public CartoonBean createFromParcel(Parcel source) {
            return new CartoonBean(source);
        }

        @Override
        public CartoonBean[] newArray(int size) {
            return new CartoonBean[size];
        }
    };

    /**
     * Any of these strings may be null; writeString and readString carry a null through the round
     * trip as null.
     */
    private String cartoonPic, cartoonId, cartoonTitle, cartoonDescription, cartoonTag;
    private int cartoonChapterCount, cartoonHits, cartoonFavorites, cartoonPosition;
    private int cartoonOnOff, cartoonIsLook;
    /**
     * cartoonRatingCount is a float, not an int, and is parcelled with writeFloat and readFloat
     * right after cartoonRating.
     */
    private float cartoonRating, cartoonRatingCount;
    private String updateTag;

    private int cartoonStartPay, isFree, cartoonPayGold, cartoonSerialize, cartoonWeek;
    /**
     * Each boolean crosses the parcel as one byte.
     */
    private boolean upAndDown, isAd;
    private String aId, authorId, cartoonAuthor, cartoonProperty;
    private String cartoonCreateTime, cartoonUpdateTime, cartoonCategoryId, cartoonCategoryTitle, cartoonInPic;

    public CartoonBean() {
    }

    /**
     * Fields are read in exactly the sequence writeToParcel wrote them, because a Parcel carries
     * no field names. Reading out of order would, for example, put the aId string into cartoonPic
     * and shift every later string by one.
     */
    public CartoonBean(Parcel in) {
        this.cartoonPic = in.readString();
        this.aId = in.readString();
        this.cartoonId = in.readString();
        this.cartoonCategoryId = in.readString();
        this.cartoonCategoryTitle = in.readString();
        this.cartoonTitle = in.readString();
        this.authorId = in.readString();
        this.cartoonAuthor = in.readString();
        this.cartoonInPic = in.readString();
        this.cartoonTag = in.readString();
        this.cartoonDescription = in.readString();
        this.updateTag = in.readString();
        this.cartoonProperty = in.readString();
        this.cartoonCreateTime = in.readString();
        this.cartoonUpdateTime = in.readString();
        // The ints start only after all fifteen strings. A new field must be inserted at the same
        // position here and in writeToParcel.
        this.cartoonStartPay = in.readInt();
        this.isFree = in.readInt();
        this.cartoonPayGold = in.readInt();
        this.cartoonHits = in.readInt();
        this.cartoonSerialize = in.readInt();
        this.cartoonWeek = in.readInt();
        this.cartoonChapterCount = in.readInt();
        this.cartoonFavorites = in.readInt();
        this.cartoonPosition = in.readInt();
        this.cartoonOnOff = in.readInt();
        this.cartoonIsLook = in.readInt();
        this.cartoonRating = in.readFloat();
        this.cartoonRatingCount = in.readFloat();
        // Any nonzero byte reads as true, so the 1 or 0 written by writeToParcel maps back to true
        // or false.
        this.upAndDown = in.readByte() != 0;
        this.isAd = in.readByte() != 0;
    }

    public int getCartoonChapterCount() {
        return cartoonChapterCount;
    }

    public String getCartoonDescription() {
        return cartoonDescription;
    }

    /**
     * Returns 0 because none of the parcelled fields is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    public int getCartoonFavorites() {
        return cartoonFavorites;
    }

    public int getCartoonHits() {
        return cartoonHits;
    }

    public String getCartoonId() {
        return cartoonId;
    }

    public String getCartoonPic() {
        return cartoonPic;
    }

    public float getCartoonRating() {
        return cartoonRating;
    }

    public String getCartoonTag() {
        return cartoonTag;
    }

    public String getCartoonTitle() {
        return cartoonTitle;
    }

    public void setCartoonAuthor(String cartoonAuthor) {
        this.cartoonAuthor = cartoonAuthor;
    }

    public void setCartoonChapterCount(int cartoonChapterCount) {
        this.cartoonChapterCount = cartoonChapterCount;
    }

    public void setCartoonDescription(String cartoonDescription) {
        this.cartoonDescription = cartoonDescription;
    }

    public void setCartoonFavorites(int cartoonFavorites) {
        this.cartoonFavorites = cartoonFavorites;
    }

    public void setCartoonHits(int cartoonHits) {
        this.cartoonHits = cartoonHits;
    }

    public void setCartoonId(String cartoonId) {
        this.cartoonId = cartoonId;
    }

    public void setCartoonIsLook(int cartoonIsLook) {
        this.cartoonIsLook = cartoonIsLook;
    }

    public void setCartoonPic(String cartoonPic) {
        this.cartoonPic = cartoonPic;
    }

    public void setCartoonRating(float cartoonRating) {
        this.cartoonRating = cartoonRating;
    }

    public void setCartoonTag(String cartoonTag) {
        this.cartoonTag = cartoonTag;
    }

    public void setCartoonTitle(String cartoonTitle) {
        this.cartoonTitle = cartoonTitle;
    }

    /**
     * flags goes unused because every field is a primitive or a String written directly.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.cartoonPic);
        dest.writeString(this.aId);
        dest.writeString(this.cartoonId);
        dest.writeString(this.cartoonCategoryId);
        dest.writeString(this.cartoonCategoryTitle);
        dest.writeString(this.cartoonTitle);
        dest.writeString(this.authorId);
        dest.writeString(this.cartoonAuthor);
        dest.writeString(this.cartoonInPic);
        dest.writeString(this.cartoonTag);
        dest.writeString(this.cartoonDescription);
        dest.writeString(this.updateTag);
        dest.writeString(this.cartoonProperty);
        dest.writeString(this.cartoonCreateTime);
        dest.writeString(this.cartoonUpdateTime);
        dest.writeInt(this.cartoonStartPay);
        dest.writeInt(this.isFree);
        dest.writeInt(this.cartoonPayGold);
        dest.writeInt(this.cartoonHits);
        dest.writeInt(this.cartoonSerialize);
        dest.writeInt(this.cartoonWeek);
        dest.writeInt(this.cartoonChapterCount);
        dest.writeInt(this.cartoonFavorites);
        dest.writeInt(this.cartoonPosition);
        dest.writeInt(this.cartoonOnOff);
        dest.writeInt(this.cartoonIsLook);
        dest.writeFloat(this.cartoonRating);
        dest.writeFloat(this.cartoonRatingCount);
        // Booleans are stored as byte 1 for true and byte 0 for false, matching the != 0 test in
        // the constructor.
        dest.writeByte(this.upAndDown ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isAd ? (byte) 1 : (byte) 0);
    }
}
