/*
 * Plain serializable record with public fields; comicUrl and imagePaths stay null until a download
 * fills them.
 */
package unnamed;

import java.io.Serializable;

/**
 * A chapter link. A downloaded chapter is stored with its comic's address and the "---"-joined
 * paths of its saved images.
 */
public class Chapter implements Serializable {
    public String title;
    public String url;
    public String comicUrl;
    public String imagePaths;
}
