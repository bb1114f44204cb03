package com.renvodex.filbalad.cinemas;

import static org.junit.Assert.assertNotNull;

import com.renvodex.filbalad.cinemas.ui.activities.home.MainActivity;

import org.junit.Test;

/**
 * Launch, terms, app-manager rules, intro questions, deep links, push and signed requests.
 */
public class StartJobsTest extends JobTestSupport {

    @Test
    public void savedCountryLaunchesToTheMainScreen() {
        MainActivity main = launchToMain();
        assertNotNull(main);
    }
}
