/**
 * Plain item entry data; ItemInstance copies useCount into durability and sizes inlays by holes.
 */
public class ItemSpec {
    String name;
    int limit;
    int type;
    int imageId;
    String intro;
    boolean visible;
    int holes;
    int[] stats;
    int price;
    int useCount;
    int typeIndex;
    int specIndex;
}
