/*
 * Loads the item catalogue from the text resource /option/itemValue.txt into static tables, then
 * answers lookups, pricing, stat totals, icon drawing and description text from those tables.
 * loadItemData reads the header fields and the shop lists, then walks the type and item lines,
 * handing each line to parseItemType and then to parseItem. parseItemType creates the type and
 * sizes its spec array, which parseItem then fills. Every other method indexes itemTypes by an
 * item's type and spec indices, so loadItemData must run first. Icon images are cached on each
 * type until clearIcons drops them.
 */
import java.util.Vector;

import javax.microedition.lcdui.Graphics;
import javax.microedition.lcdui.Image;

/**
 * Item/equipment definitions and management
 */
public class ItemDatabase {
    /**
     * Indexed by type index; each entry's specs array is indexed by spec index, so a (type, spec)
     * pair names one item definition throughout this class.
     */
    static ItemType[] itemTypes;
    static String itemImageName;
    /**
     * Multiplier for the prices parseItem computes for kind 0 and kind 1 types; loadItemData reads
     * it before any item line is parsed.
     */
    static int unitPrice;
    static String[] shopNames;
    static int[][] shopItemIds;
    /**
     * Shared fallback icon sheet, filled on the first drawItemIcon call and reset to null by
     * clearIcons.
     */
    private static Image defaultIcon = null;

    static void loadItemData() {
        // Header fields have the form @tag=value|, and each is found at the tag's first occurrence
        // anywhere in the text, so the tag order in the file does not matter for these four.
        String text = GameScreen.mainCanvas.readText("/option/itemValue.txt");

        int tag = text.indexOf("@typeCount");
        int start = text.indexOf("=", tag) + 1;
        int end = text.indexOf("|", start);
        // The value runs from just after the '=' to the next '|'; for example "@typeCount=4|"
        // yields 4. The array's slots stay null until parseItemType fills them.
        itemTypes = new ItemType[Integer.parseInt(text.substring(start, end))];
        tag = text.indexOf("@itemImg");
        start = text.indexOf("=", tag) + 1;
        end = text.indexOf("|", start);
        itemImageName = text.substring(start, end);
        tag = text.indexOf("@unitPrice");
        start = text.indexOf("=", tag) + 1;
        end = text.indexOf("|", start);
        unitPrice = Integer.parseInt(text.substring(start, end));
        // The tag is matched case-sensitively, exactly as written here.
        tag = text.indexOf("@shopcount");
        start = text.indexOf("=", tag) + 1;
        end = text.indexOf("|", start);
        int shopCount = Integer.parseInt(text.substring(start, end));
        shopNames = new String[shopCount];
        shopItemIds = new int[shopCount][];
        // Each shop search starts from the previous field's value. A name
        // earlier in the file cannot be read twice.
        for (int i = 0; i < shopCount; i++) {
            tag = text.indexOf("@shopName", start);
            start = text.indexOf("=", tag) + 1;
            end = text.indexOf("|", start);
            shopNames[i] = text.substring(start, end);
            tag = text.indexOf("@idCount", start);
            start = text.indexOf("=", tag) + 1;
            end = text.indexOf("|", start);
            shopItemIds[i] = new int[Integer.parseInt(text.substring(start, end))];
            tag = text.indexOf("@id", start);
            start = text.indexOf("=", tag) + 1;
            // With a single id the value ends at '|', otherwise the first id ends at a comma; for
            // "@idCount=3|" and "@id=3,7,9|", this line reads 3, and the loop below reads 7 up to
            // a comma and 9 up to '|'.
            end = (shopItemIds[i].length - 1 == 0) ? text.indexOf("|", start) : text.indexOf(",", start);
            shopItemIds[i][0] = Integer.parseInt(text.substring(start, end));
            for (int j = 1; j < shopItemIds[i].length; j++) {
                // Step past the comma that ended the previous id.
                start = end + 1;
                end = (j == shopItemIds[i].length - 1) ? text.indexOf("|", start) : text.indexOf(",", start);
                shopItemIds[i][j] = Integer.parseInt(text.substring(start, end));
            }
        }

        // The type blocks follow the shops, and the search starts from start, which after the shop
        // loop still points into the last @id value, so a type tag before that point is skipped.
        for (int k = 0; k < itemTypes.length; k++) {
            tag = text.indexOf("@typeName", start);
            // A type header is a single line ending in CRLF; passing only that line keeps
            // parseItemType's tag searches from reaching the item lines.
            end = text.indexOf("\r\n", tag);
            parseItemType(text.substring(tag, end), k);
            // specs.length comes from the @count that parseItemType has just read, so each type
            // line must be followed by exactly that many item lines.
            for (int l = 0; l < itemTypes[k].specs.length; l++) {
                tag = text.indexOf("@name", tag);
                end = text.indexOf("\r\n", tag);
                parseItem(text.substring(tag, end), k, l);
                // Move the search past the line just parsed, so the next @name lookup finds the
                // following item.
                tag = end;
            }
            // The next type's search begins after this type's last item line.
            start = end;
        }
    }

    public static void drawItemIcon(ItemInstance item, Graphics g, int x, int y, boolean showCount) {
        defaultIcon = ImageUtil.loadImage(defaultIcon, "/itempng/weaponicon.png");
        // A type's image is loaded lazily from its imagePath on first use, and again after
        // clearIcons has nulled it; a type with no imagePath keeps using the default sheet.
        if (itemTypes[item.typeIndex].image == null && itemTypes[item.typeIndex].imagePath != null) {
            itemTypes[item.typeIndex].image = ImageUtil.loadImage(itemTypes[item.typeIndex].image, itemTypes[item.typeIndex].imagePath);
        }
        if (itemTypes[item.typeIndex].image == null) {
            ImageUtil.drawFrame(g, defaultIcon, x, y, GameScreen.iconSize, GameScreen.iconSize, itemTypes[item.typeIndex].imageId);
        } else if (itemTypes[item.typeIndex].specs[item.specIndex].imageId >= 0) {
            ImageUtil.drawFrame(g, itemTypes[item.typeIndex].image, x, y, GameScreen.iconSize, GameScreen.iconSize, itemTypes[item.typeIndex].specs[item.specIndex].imageId);
        } else {
            ImageUtil.drawFrame(g, defaultIcon, x, y, GameScreen.iconSize, GameScreen.iconSize, itemTypes[item.typeIndex].imageId);
        }
        // For every kind other than 0, and only when showCount is set, the durability is drawn at
        // the bottom-right corner, 7 pixels per digit; a durability of 12 is drawn starting at x +
        // iconSize - 14.
        if (itemTypes[item.typeIndex].kind != 0 & showCount) {
            String s = String.valueOf(item.durability);
            ImageUtil.drawText(g, x + GameScreen.iconSize - 7 * s.length(), y + GameScreen.iconSize - 7, s, 0, false);
        }
    }

    public static ItemInstance newItem(int typeIndex, int specIndex) {
        return new ItemInstance(typeIndex, specIndex);
    }

    public static ItemSpec getSpec(int typeIndex, int specIndex) {
        return itemTypes[typeIndex].specs[specIndex];
    }

    /**
     * Relies on the spec's stored typeIndex and specIndex, which parseItem assigns only for kinds
     * other than 3.
     */
    public static ItemInstance createItem(ItemSpec spec) {
        return new ItemInstance(spec.typeIndex, spec.specIndex);
    }

    public static ItemSpec getSpecOf(ItemInstance item) {
        return itemTypes[item.typeIndex].specs[item.specIndex];
    }

    /**
     * Returns the spec's base value for stat index, plus the same stat of each inlay whose flag is
     * 1. For example, a base of 5 with two flagged inlays of 3 each gives 11.
     */
    public static int getStatBonus(ItemInstance item, int index) {
        int total = itemTypes[item.typeIndex].specs[item.specIndex].stats[index];
        if (item.inlays != null) {
            for (int j = 0; j < item.inlays.length; j++) {
                // Each inlay row holds {type index, spec index, flag}.
                if (item.inlays[j][2] == 1) {
                    total += itemTypes[item.inlays[j][0]].specs[item.inlays[j][1]].stats[index];
                }
            }
        }
        return total;
    }

    /**
     * Adds stats 0 to 5 to the player's hp, mp, physical and magic attack and defence; stat 6 is
     * not applied here.
     */
    public static void applyStats(ItemSpec spec, PlayerStats stats) {
        stats.hp += spec.stats[0];
        stats.mp += spec.stats[1];
        stats.physAtk += spec.stats[2];
        stats.physDef += spec.stats[3];
        stats.magicAtk += spec.stats[4];
        stats.magicDef += spec.stats[5];
        // Only the upper bounds are clamped, so hp or mp can still fall below zero when a spec's
        // value is negative.
        if (stats.mp > stats.maxMp) {
            stats.mp = stats.maxMp;
        }
        if (stats.hp > stats.maxHp) {
            stats.hp = stats.maxHp;
        }
    }

    /**
     * Builds a marked-up description using '#', '&', '/' and '*' as separators, starting with the
     * name and intro. Kinds 0 to 2 then add their non-zero stat lines with different separators,
     * and any other kind ends after the intro.
     */
    public static String describeItem(ItemInstance item) {
        StringBuffer sb = new StringBuffer("#");
        ItemSpec spec = getSpecOf(item);
        sb.append(spec.name);
        sb.append("&#");
        sb.append(getSpecOf(item).intro);
        sb.append("&");
        // Kind 0 adds the level limit, current and total durability and the hole count before its
        // stats and inlays.
        switch (itemTypes[item.typeIndex].kind) {
            case 0:
                sb.append("#武器等級限制 ：/");
                sb.append(spec.limit);
                sb.append("&#當前耐久:/");
                sb.append(item.durability);
                sb.append("&#總耐久:/");
                sb.append(spec.useCount);
                sb.append("&#槽孔數目：/");
                sb.append(spec.holes);
                sb.append("*");
                // Only non-zero totals are listed, so a stat that is zero after inlays produces no
                // line.
                for (int i = 0; i < 7; i++) {
                    int bonus = getStatBonus(item, i);
                    if (bonus != 0) {
                        switch (i) {
                            case 0:
                                sb.append("#增加血量：/");
                                break;
                            case 1:
                                sb.append("#增加魔量：/");
                                break;
                            case 2:
                                sb.append("#物理攻擊力：/");
                                break;
                            case 3:
                                sb.append("#物理防禦力：/");
                                break;
                            case 4:
                                sb.append("#魔法攻擊力：/");
                                break;
                            case 5:
                                sb.append("#魔法防禦力：/");
                                break;
                            case 6:
                                sb.append("#幸運：/");
                                break;
                        }
                        sb.append(bonus);
                        sb.append("*");
                    }
                }
                if (item.inlays != null) {
                    sb.append("#鑲嵌 ：/");
                    Vector names = new Vector(5);
                    int inlaid = 1;
                    for (int slot = 0; slot < item.inlays.length; slot++) {
                        // Listing stops at the first slot whose flag is 0; if slot 0 is empty, the
                        // "none" text is written and the grouping below is skipped.
                        if (item.inlays[slot][2] != 0) {
                            names.addElement(getSpec(item.inlays[slot][0], item.inlays[slot][1]).name);
                        } else {
                            if (slot == 0) {
                                sb.append("無");
                                inlaid = 0;
                            }
                            break;
                        }
                    }
                    if (inlaid != 0) {
                        // Groups equal names and keeps the order of first appearance; names [A, B,
                        // A] produce "A / x 2" and then "B / x 1".
                        while (names.size() != 0) {
                            String s = (String) names.elementAt(0);
                            int count = 0;
                            for (int k = 0; k < names.size(); k++) {
                                if (s.equals(names.elementAt(k))) {
                                    names.removeElementAt(k);
                                    // After a removal the later elements shift down, so stepping
                                    // back keeps the element that moved into slot k from being
                                    // skipped.
                                    k--;
                                    count++;
                                }
                            }
                            sb.append("#");
                            sb.append(s);
                            sb.append("/ x ");
                            sb.append(count);
                            sb.append("&");
                        }
                    }
                }
                break;
            // Kind 1 separates its stats with "/ " and uses its own label for index 6.
            case 1:
                for (int i = 0; i < 7; i++) {
                    int bonus = getStatBonus(item, i);
                    if (bonus != 0) {
                        switch (i) {
                            case 0:
                                sb.append("#增加血量：/");
                                break;
                            case 1:
                                sb.append("#增加魔量：/");
                                break;
                            case 2:
                                sb.append("#物理攻擊力：/");
                                break;
                            case 3:
                                sb.append("#物理防禦力：/");
                                break;
                            case 4:
                                sb.append("#魔法攻擊力：/");
                                break;
                            case 5:
                                sb.append("#魔法防禦力：/");
                                break;
                            case 6:
                                sb.append("#幾率增加：/");
                                break;
                        }
                        sb.append(bonus);
                        sb.append("/ ");
                    }
                }
                break;
            // Kind 2 ends each stat line with '&'.
            case 2:
                for (int i = 0; i < 7; i++) {
                    int bonus = getStatBonus(item, i);
                    if (bonus != 0) {
                        switch (i) {
                            case 0:
                                sb.append("#增加血量：/");
                                break;
                            case 1:
                                sb.append("#增加魔量：/");
                                break;
                            case 2:
                                sb.append("#物理攻擊力：/");
                                break;
                            case 3:
                                sb.append("#物理防禦力：/");
                                break;
                            case 4:
                                sb.append("#魔法攻擊力：/");
                                break;
                            case 5:
                                sb.append("#魔法防禦力：/");
                                break;
                            case 6:
                                sb.append("#幸運：/");
                                break;
                        }
                        sb.append(bonus);
                        sb.append("&");
                    }
                }
                break;
        }
        return sb.toString();
    }

    /**
     * Drops the cached type images and the default sheet, so the next drawItemIcon reloads them
     * from their paths.
     */
    public static void clearIcons() {
        for (int i = 0; i < itemTypes.length; i++) {
            if (itemTypes[i].image != null) {
                itemTypes[i].image = null;
            }
        }
        defaultIcon = null;
    }

    /**
     * Parses one item line into itemTypes[typeId].specs[specId]; the type, including its kind,
     * must already have been set by parseItemType.
     */
    public static void parseItem(String itemData, int typeId, int specId) {
        int index = 0;
        int end = 0;
        // Stays -1 when the line has no @liml tag.
        int limit = -1;
        index = itemData.indexOf("@name");
        index = itemData.indexOf("=", index) + 1;
        end = itemData.indexOf("|", index);
        String itemName = itemData.substring(index, end);
        index = itemData.indexOf("@liml");
        if (index != -1) {
            index = itemData.indexOf("=", index) + 1;
            limit = Integer.parseInt(itemData.substring(index, itemData.indexOf("|", index)));
        }
        index = itemData.indexOf("@type");
        index = itemData.indexOf("=", index) + 1;
        end = itemData.indexOf("|", index);
        int itemType = Integer.parseInt(itemData.substring(index, end));
        index = itemData.indexOf("@imgID");
        // A value of -1 makes drawItemIcon fall back to the default sheet.
        int imageId = -1;
        if (index != -1) {
            index = itemData.indexOf("=", index) + 1;
            imageId = Integer.parseInt(itemData.substring(index, itemData.indexOf("|", index)));
        }
        boolean show = true;
        int useCount = 1;
        int price = 0;
        int[] stats = new int[7];
        int holes = 0;
        // Kind 3 items skip visibility, holes, stats, use count and price, and only the five
        // common fields are stored for them.
        if (itemTypes[typeId].kind != 3) {
            if (itemData.indexOf("@unshow") != -1) {
                show = false;
            }
            if (itemTypes[typeId].kind == 0) {
                index = itemData.indexOf("@hole");
                index = itemData.indexOf("=", index) + 1;
                end = itemData.indexOf("|", index);
                holes = Integer.parseInt(itemData.substring(index, end));
            }
            // @att holds seven comma-separated values, with the last one ending at '|'.
            index = itemData.indexOf("@att");
            index = itemData.indexOf("=", index) + 1;
            end = itemData.indexOf(",", index);
            stats[0] = Integer.parseInt(itemData.substring(index, end));
            for (int m = 1; m < 7; m++) {
                index = end + 1;
                end = (m == 6) ? itemData.indexOf("|", index) : itemData.indexOf(",", index);
                stats[m] = Integer.parseInt(itemData.substring(index, end));
            }
            // Without @useCount the total durability defaults to 1.
            int useCountIndex = itemData.indexOf("@useCount");
            if (useCountIndex != -1) {
                index = itemData.indexOf("=", useCountIndex) + 1;
                useCount = Integer.parseInt(itemData.substring(index, itemData.indexOf("|", index)));
            }
            // Kind 0 price is the sum of stats 2 to 6 times unitPrice, and kind 1 adds hp/6 and
            // mp/4 to one and a half times that, using integer division. For example, hp 60, mp
            // 20, a sum of 2 and unitPrice 10 give 10 + 5 + 30 = 45. Other kinds stay at 0 unless
            // @price is set.
            if (itemTypes[typeId].kind == 0) {
                price = (stats[2] + stats[3] + stats[4] + stats[5] + stats[6]) * unitPrice;
            } else if (itemTypes[typeId].kind == 1) {
                price = stats[0] / 6 + stats[1] / 4 + (stats[2] + stats[3] + stats[4] + stats[5] + stats[6]) * unitPrice * 3 / 2;
            }
            if (itemData.indexOf("@price") != -1) {
                // an explicit price overrides the computed one
                index = itemData.indexOf("@price");
                index = itemData.indexOf("=", index) + 1;
                end = itemData.indexOf("|", index);
                price = Integer.parseInt(itemData.substring(index, end));
            }
        }
        index = itemData.indexOf("@intro");
        index = itemData.indexOf("=", index) + 1;
        end = itemData.indexOf("|", index);
        String itemIntro = itemData.substring(index, end);
        itemTypes[typeId].specs[specId] = new ItemSpec();
        itemTypes[typeId].specs[specId].name = itemName;
        itemTypes[typeId].specs[specId].limit = limit;
        itemTypes[typeId].specs[specId].type = itemType;
        itemTypes[typeId].specs[specId].imageId = imageId;
        itemTypes[typeId].specs[specId].intro = itemIntro;
        if (itemTypes[typeId].kind != 3) {
            itemTypes[typeId].specs[specId].visible = show;
            itemTypes[typeId].specs[specId].holes = holes;
            itemTypes[typeId].specs[specId].stats = stats;
            itemTypes[typeId].specs[specId].price = price;
            itemTypes[typeId].specs[specId].useCount = useCount;
            itemTypes[typeId].specs[specId].typeIndex = typeId;
            itemTypes[typeId].specs[specId].specIndex = specId;
        }
    }

    /**
     * Reads one type header line and creates its ItemType, whose specs array is sized but left
     * empty for parseItem to fill.
     */
    public static void parseItemType(String itemData, int typeId) {
        int index = 0;
        int end = 0;
        index = itemData.indexOf("@typeName", index);
        index = itemData.indexOf("=", index) + 1;
        end = itemData.indexOf("|", index);
        String typeName = itemData.substring(index, end);
        // Each search starts from the previous position, so the tags must appear in the order
        // @typeName, @count, @type, @tCount, optional @imgSrc, @imgID.
        index = itemData.indexOf("@count", index);
        index = itemData.indexOf("=", index) + 1;
        end = itemData.indexOf("|", index);
        int count = Integer.parseInt(itemData.substring(index, end));
        index = itemData.indexOf("@type", index);
        index = itemData.indexOf("=", index) + 1;
        end = itemData.indexOf("|", index);
        int typeKind = Integer.parseInt(itemData.substring(index, end));
        index = itemData.indexOf("@tCount", index);
        index = itemData.indexOf("=", index) + 1;
        end = itemData.indexOf("|", index);
        int itemCount = Integer.parseInt(itemData.substring(index, end));
        // If @imgSrc is missing, index becomes -1, and the @imgID search below then restarts from
        // the line's start, since indexOf treats a negative start as 0.
        index = itemData.indexOf("@imgSrc", index);
        String imgSrc = null;
        if (index != -1) {
            index = itemData.indexOf("=", index) + 1;
            end = itemData.indexOf("|", index);
            imgSrc = itemData.substring(index, end);
        }
        index = itemData.indexOf("@imgID", index);
        index = itemData.indexOf("=", index) + 1;
        end = itemData.indexOf("|", index);
        int imgID = Integer.parseInt(itemData.substring(index, end));
        itemTypes[typeId] = new ItemType();
        itemTypes[typeId].name = typeName;
        // The array is sized by @count, while @tCount is stored separately in specCount.
        itemTypes[typeId].specs = new ItemSpec[count];
        itemTypes[typeId].kind = typeKind;
        itemTypes[typeId].imagePath = imgSrc;
        itemTypes[typeId].imageId = imgID;
        itemTypes[typeId].specCount = itemCount;
    }
}
