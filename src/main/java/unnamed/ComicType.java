/*
 * Holds a drawer category's display name, its link and a count text.
 */
package unnamed;

/**
 * A category of the drawer. count stays empty until a number is parsed for it.
 */
public class ComicType {
    public String name;
    public String link;
    public String count = "";
}
