/*
 * Subscribes to two calls, the external apps list through the app's REST client and the actions
 * list through the development client built from the base URL and date format resources. Each
 * callback puts either the response or the error into one slot of a shared array. The test waits
 * until both slots are filled, then casts each slot to its response model and checks the fields.
 */
package com.norrenex.unetv;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.development.restTest.RestClientTest;
import com.norrenex.unetv.model.App;
import com.norrenex.unetv.rest.model.Response.ActionsResponse;
import com.norrenex.unetv.rest.model.Response.ExternalAppsResponse;

import org.junit.Test;

/** The public calls, the external apps list and the development client's actions. */
public class PublicCallsTest extends AppTest {

    @Test
    public void externalAppsAndTheDevelopmentActionsComeBackAsTheirModels() throws Exception {
        // Slot 0 holds the external apps reply and slot 1 holds the actions reply. A stored error
        // makes the cast below throw ClassCastException, which fails the test.
        final Object[] replies = new Object[2];
        UneTVApp.getRestClient().getPublicService().getExternalApps()
                .subscribe(apps -> replies[0] = apps, error -> replies[0] = error);
        new RestClientTest(app, app.getString(R.string.base_url), app.getString(R.string.date_format_gson))
                .getPublicService().getActionsService()
                .subscribe(actions -> replies[1] = actions, error -> replies[1] = error);
        waitFor(() -> replies[0] != null && replies[1] != null);

        // The first app's name, package, icon, store link, menu and action type are all checked.
        App first = ((ExternalAppsResponse) replies[0]).getApps().get(0);
        assertEquals(2, ((ExternalAppsResponse) replies[0]).getApps().size());
        assertEquals("Pequeñines", first.getName());
        assertEquals("com.ejemplo.pequenines", first.getMePackage());
        assertEquals("http://localhost:8089/logos/26650.png", first.getIconURL());
        assertEquals("market://details?id=com.ejemplo.pequenines", first.getAppstoreURL());
        assertEquals("ninos", first.getMenuId());
        assertEquals("abrirApp", first.getActionType());
        assertEquals("Novelas Sol", ((ExternalAppsResponse) replies[0]).getApps().get(1).getName());

        ActionsResponse actions = (ActionsResponse) replies[1];
        assertEquals(2, actions.getActions().size());
        assertEquals("mostrarTutorial", actions.getActions().get(0).getAction());
        // Each action carries its own flag: the first is set and the second is not.
        assertTrue(actions.getActions().get(0).isDoAction());
        assertEquals("mostrarPublicidad", actions.getActions().get(1).getAction());
        assertFalse(actions.getActions().get(1).isDoAction());
    }
}
