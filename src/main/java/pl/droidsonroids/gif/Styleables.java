/*
 * Holds integer arrays paired with constants that give each entry's position within its array.
 */
package pl.droidsonroids.gif;

public final class Styleables {

    public static final int[] GifTextureView = {2130903248, 2130903272};
    /**
     * Position 0 selects the first GifTextureView id, and 1 selects the second.
     */
    public static final int GifTextureView_gifSource = 0;
    public static final int GifTextureView_isOpaque = 1;
    public static final int[] GifView = {2130903245};
    public static final int GifView_freezesAnimation = 0;
}
