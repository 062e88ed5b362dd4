/*
 * One item type: its specs, plus an optional icon sheet path and image.
 */
import javax.microedition.lcdui.Image;

public class ItemType {
    String name;
    ItemSpec[] specs;
    int kind;
    String imagePath;
    int imageId;
    int specCount;
    Image image;
}
