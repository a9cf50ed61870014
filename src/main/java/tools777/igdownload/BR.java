/*
 * Holds the integer ids of the bindable properties used by the data-binding layouts, one constant
 * per name, numbered from 0 up to 26 without gaps. The same id-to-name pairs are listed in
 * DataBinderMapperImpl's InnerBrLookup, so adding or renumbering a constant here needs the
 * matching change there.
 */
package tools777.igdownload;

public class BR {
    /**
     * Id 0 belongs to _all, which stands for every property at once rather than one named field.
     */
    public static final int _all = 0;
    public static final int select = 1;
    public static final int activity = 2;
    public static final int listener = 3;
    public static final int datingAdVisible = 4;
    public static final int loadData = 5;
    public static final int main = 6;
    public static final int error = 7;
    public static final int view = 8;
    public static final int videoUrl = 9;
    public static final int isSearch = 10;
    public static final int model = 11;
    public static final int pictureNum = 12;
    public static final int clickListener = 13;
    public static final int appMarket = 14;
    public static final int visible = 15;
    public static final int isVideo = 16;
    public static final int index = 17;
    public static final int dataSize = 18;
    public static final int appUrl = 19;
    public static final int message = 20;
    public static final int picture = 21;
    public static final int imgUrl = 22;
    public static final int isGallery = 23;
    public static final int viewModel = 24;
    public static final int user = 25;
    public static final int hashTag = 26;
}
