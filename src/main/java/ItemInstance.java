/**
 * One item held: durability starts at the spec's useCount, and a spec with holes gets one empty
 * {typeIndex, specIndex, flag} inlay slot per hole.
 */
public class ItemInstance {
    int typeIndex;
    int specIndex;
    int durability;
    int[][] inlays;

    public ItemInstance(int typeIndex, int specIndex) {
        this.typeIndex = typeIndex;
        this.specIndex = specIndex;
        ItemSpec spec = ItemDatabase.getSpec(typeIndex, specIndex);
        this.durability = spec.useCount;
        // Without holes, inlays stays null, so readers must check it before indexing.
        if (spec.holes > 0) {
            this.inlays = new int[spec.holes][3];
        }
    }
}
