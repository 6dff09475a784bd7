/*
 * A plain holder of three settings. A new instance has false, 0 and false, so with no setter
 * called it asks for no rounded corners and no centre crop.
 */
package mmc.image;

/** How the next image is loaded: with rounded corners, their radius in dp, centre-cropped. */
public class LoadConfig {

    private boolean loadToCorner;
    private int cornerRadius;
    private boolean fitCenterCrop;

    public boolean isLoadToCorner() {
        return loadToCorner;
    }

    public void setLoadToCorner(boolean loadToCorner) {
        this.loadToCorner = loadToCorner;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public boolean isFitCenterCrop() {
        return fitCenterCrop;
    }

    public void setFitCenterCrop(boolean fitCenterCrop) {
        this.fitCenterCrop = fitCenterCrop;
    }
}
