// Stand-in for the ZXing wrapper's scan options (passed to CaptureActivity as "zxingConfig").
package scan;

import java.io.Serializable;

/**
 * Unlike the ZXing wrapper's ZxingConfig, this stub has no getters, so the options set here are
 * stored but never read back.
 */
public class ScanConfig implements Serializable {
    private boolean playBeep = true;
    private boolean shake = true;
    private boolean showAlbum = true;
    private boolean showFlashLight = true;
    private boolean showBottomLayout = true;

    public void setPlayBeep(boolean playBeep) {
        this.playBeep = playBeep;
    }

    public void setShake(boolean shake) {
        this.shake = shake;
    }

    public void setShowAlbum(boolean showAlbum) {
        this.showAlbum = showAlbum;
    }

    public void setShowFlashLight(boolean showFlashLight) {
        this.showFlashLight = showFlashLight;
    }

    public void setShowBottomLayout(boolean showBottomLayout) {
        this.showBottomLayout = showBottomLayout;
    }
}
