package mashup.gui;

import static mashup.machine.MachinePlay.*;
import static org.junit.jupiter.api.Assertions.*;

import java.util.UUID;
import mashup.Play;
import mashup.Progress;
import mashup.machine.MachineDef;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;

/** Area t3. A13: MAM research from its screen; then the refusals. Row z = 100. */
class MamMenuTest {
    @BeforeEach
    void fresh() {
        Play.reset();
        Play.unlockAll();
        Progress pr = Play.progress();
        UUID me = Play.player().method_5667();
        pr.researching.remove(me);
        pr.researchEnd.remove(me);
        pr.researchedOf(me).clear();
    }

    @Test
    void aResearchStartsFromTheMamAndCompletesOverTime() {
        Play.run("give satisfactory_tiers:biomass 50");
        MamMenu m = open(place(MachineDef.MAM, 5000, 100));
        assertTrue(button(0));
        assertEquals(0, count("satisfactory_tiers:biomass"));
        assertEquals(2, m.state(0));
        Play.run("tick 601");
        assertTrue(Play.progress().researchedOf(Play.player().method_5667()).contains("organic_biomass"));
        assertEquals("[chat] Исследование завершено: Биомасса", Play.lastMessage());
        assertEquals(1, m.state(0));
    }

    // ---- refusals ----

    @Test
    void researchIsRefusedBeforeItsPrerequisiteAndWithoutTheCost() {
        open(place(MachineDef.MAM, 5010, 100));
        assertFalse(button(1));
        assertEquals("[action bar] Сначала изучите предыдущие узлы.", Play.lastMessage());
        assertFalse(button(0));
        assertTrue(Play.lastMessage().startsWith("[action bar] Не хватает: "), Play.lastMessage());
        assertTrue(Play.lastMessage().endsWith(" x50"), Play.lastMessage());
        assertFalse(Play.progress().researching.containsKey(Play.player().method_5667()));
    }
}
