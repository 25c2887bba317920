/*
 * Shared settings: accepted image file extensions, an album folder path, and grid padding and
 * column counts.
 */
package talnedor.backgroundremove.removebg.backgroundchnager.remove.bg;

import java.util.Arrays;
import java.util.List;

public class AppConstant {
    public static final List<String> FILE_EXTN = Arrays.asList("jpg", "jpeg", "png");
    public static final int GRID_PADDING = 8;
    public static final String PHOTO_ALBUM = "/PhotoEditor/Edit/";
    public static final int NUM_OF_COLUMNS = 3;
}
