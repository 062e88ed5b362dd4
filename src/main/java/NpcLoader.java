/**
 * Reads NPC definitions from /option/npc.txt into npcs.
 */
public class NpcLoader {
    static NpcData[] npcs;

    public static void loadNpcs() {
        String content = GameScreen.mainCanvas.readText("/option/npc.txt");
        // Expects an "@count=N" line ending in CRLF; a missing tag or bad number throws.
        int pos = content.indexOf("=", content.indexOf("@count"));
        int count = Integer.parseInt(content.substring(pos + 1, content.indexOf("\r\n", pos)));
        npcs = new NpcData[count];
        for (int i = 0; i < npcs.length; ++i) {
            // Each field is found by searching forward from the previous position, so every NPC's
            // @npc, @ani and @imgHead tags must appear in that order, each value ending with "|".
            pos = content.indexOf("=", content.indexOf("@npc", pos));
            String name = content.substring(pos + 1, content.indexOf("|", pos));
            pos = content.indexOf("=", content.indexOf("@ani", pos));
            int ani = Integer.parseInt(content.substring(pos + 1, content.indexOf("|", pos)));
            pos = content.indexOf("=", content.indexOf("@imgHead", pos));
            String headImg = content.substring(pos + 1, content.indexOf("|", pos));
            npcs[i] = new NpcData();
            npcs[i].name = name;
            npcs[i].animationId = ani;
            npcs[i].headImage = headImg;
        }
    }
}
