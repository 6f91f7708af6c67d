/*
 * Holds attribute-id arrays for three zxing view groups. Each array is followed by int constants
 * giving an attribute's position within it, so a lookup reads array[index].
 */
package app.scan.ids;

public final class ZxingResourceIds {
    /**
     * The index constants below must match this array's order, so reordering the array breaks
     * them.
     */
    public static final int[] zxing_camera_preview = new int[]{2130903673, 2130903674, 2130903676, 2130903679};
    public static final int zxing_camera_preview_zxing_framing_rect_height = 0;
    public static final int zxing_camera_preview_zxing_framing_rect_width = 1;
    public static final int zxing_camera_preview_zxing_preview_scaling_strategy = 2;
    public static final int zxing_camera_preview_zxing_use_texture_view = 3;
    public static final int[] zxing_finder = new int[]{2130903675, 2130903677, 2130903680, 2130903681};
    public static final int zxing_finder_zxing_possible_result_points = 0;
    public static final int zxing_finder_zxing_result_view = 1;
    public static final int zxing_finder_zxing_viewfinder_laser = 2;
    public static final int zxing_finder_zxing_viewfinder_mask = 3;
    /**
     * A single-entry array, so its only valid index is 0.
     */
    public static final int[] zxing_view = new int[]{2130903678};
    public static final int zxing_view_zxing_scanner_layout = 0;
}
