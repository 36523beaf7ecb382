// Stands in for the renamed copy of DKVideoPlayer's default (texture) render view factory; hands on to dkplayer-java 3.3.7.
package render;

import android.content.Context;

import com.lanvotra.youliao.bofangqi.java.player.AbstractPlayer;

public class DefaultRenderViewFactory extends AbstractRenderViewFactory {

    public static DefaultRenderViewFactory create() {
        return new DefaultRenderViewFactory();
    }

    @Override
    public IRenderView createRenderView(Context context, AbstractPlayer player) {
        return new RenderSurface(context);
    }
}
