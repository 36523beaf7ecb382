// Stands in for the renamed copy of DKVideoPlayer's render.IRenderView; hands on to dkplayer-java 3.3.7.
package render;

public interface IRenderView extends xyz.doikki.videoplayer.render.IRenderView {
}
