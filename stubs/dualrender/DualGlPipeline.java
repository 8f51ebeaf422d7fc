// Stand-in for the camera library's two-camera GL pipeline: a GL pipeline with a texture for each camera.
package dualrender;

import render.GlPipeline;

public class DualGlPipeline extends GlPipeline {
    public int frontTextureId;
    public int backTextureId;
}
