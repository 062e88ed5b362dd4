/**
 * One NPC entry: its name, animation number and head image path.
 */
public class NpcData {
    String name;
    int animationId;
    String headImage;
}
