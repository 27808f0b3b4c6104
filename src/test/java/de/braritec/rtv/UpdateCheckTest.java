/*
 * Checks that enabling announces an update only when the local update site answers with a version
 * other than the plug-in's own. Each case restarts the site with a new answer, enables the
 * plug-in, stops the server and collects everything that was printed.
 */
package de.braritec.rtv;

import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertTrue;

import org.junit.jupiter.api.Test;

class UpdateCheckTest extends ServerTest {
    private String enableWithSiteAnswering(String answer) throws Exception {
        site(answer);
        String printed = start();
        // Stopping before the last read means output printed while the server stops is gathered as
        // well.
        server.stop();
        return printed + act();
    }

    @Test
    void announcesAnUpdateOnlyWhenTheSiteNamesAnotherVersion() throws Exception {
        String update = "§6§lAn update is available §e-> https://www.spigotmc.org/resources/map-change.75467/";
        assertTrue(enableWithSiteAnswering("75467=" + VERSION + ".1").contains(update));
        assertFalse(enableWithSiteAnswering("75467=" + VERSION).contains(update));
        // The site does not know the resource and answers 404: nothing is handed on.
        assertFalse(enableWithSiteAnswering("1=" + VERSION + ".1").contains(update));
    }
}
