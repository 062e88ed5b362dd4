/**
 * Hit and magic points with their maxima, plus attack and defence values.
 */
public class PlayerStats {
    int hp;
    int mp;
    int maxHp;
    int maxMp;
    int physAtk;
    int physDef;
    int magicAtk;
    int magicDef;
}
