// Stands in for the renamed copy of DKVideoPlayer's render view factory; hands on to dkplayer-java 3.3.7.
package render;

import android.content.Context;

import com.lanvotra.youliao.bofangqi.java.player.AbstractPlayer;

import xyz.doikki.videoplayer.render.RenderViewFactory;

public abstract class AbstractRenderViewFactory extends RenderViewFactory {

    public abstract IRenderView createRenderView(Context context, AbstractPlayer player);

    /**
     * The video view asks before its player is handed over; it attaches the player to the view
     * through IRenderView.attachToPlayer right after.
     */
    @Override
    public IRenderView createRenderView(Context context) {
        return createRenderView(context, null);
    }
}
