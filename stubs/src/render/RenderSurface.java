// Stands in for the renamed copy of DKVideoPlayer's texture render view; hands on to dkplayer-java 3.3.7.
package render;

import android.content.Context;

import xyz.doikki.videoplayer.render.TextureRenderView;

public class RenderSurface extends TextureRenderView implements IRenderView {

    public RenderSurface(Context context) {
        super(context);
    }
}
