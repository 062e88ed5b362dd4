/**
 * Reads NPC definitions from /option/npc.txt into npcs.
 */
public class NpcLoader {
    static NpcData[] npcs;

    public static void loadNpcs() {
        int i;
        int from = 0;
        int end = 0;
        String content = GameCanvas2.mainCanvas.readText("/option/npc.txt");
        int index = 0;
        // Expects an "@count=N" line ending in CRLF; a missing tag or bad number throws.
        int pos = content.indexOf("=", content.indexOf("@count"));
        index = Integer.parseInt(content.substring(pos + 1, content.indexOf("\r\n", pos)));
        npcs = new NpcData[index];
        for (i = 0; i < npcs.length; ++i) {
            String name;
            int ani;
            String headImg;
            // Each field is found by searching forward from the previous position, so every NPC's
            // @npc, @ani and @imgHead tags must appear in that order, each value ending with "|".
            pos = content.indexOf("=", content.indexOf("@npc", pos));
            name = content.substring(pos + 1, content.indexOf("|", pos));
            pos = content.indexOf("=", content.indexOf("@ani", pos));
            ani = Integer.parseInt(content.substring(pos + 1, content.indexOf("|", pos)));
            pos = content.indexOf("=", content.indexOf("@imgHead", pos));
            headImg = content.substring(pos + 1, content.indexOf("|", pos));
            npcs[i] = new NpcData();
            npcs[i].name = name;
            npcs[i].animationId = ani;
            npcs[i].headImage = headImg;
        }
    }
}
