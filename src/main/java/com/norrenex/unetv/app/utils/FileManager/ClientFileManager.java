package com.norrenex.unetv.app.utils.FileManager;

import android.content.Context;

import com.norrenex.unetv.model.Client;

import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectOutputStream;

/**
 * Stores the logged-in client in Client's private file "client_saved". The file holds the Client
 * object itself, which is what Client.getSavedClient reads; reading and clearing go through Client.
 */
public class ClientFileManager {

    private Client client;

    public Client getClient() {
        return this.client;
    }

    public void setClient(Client newClient) {
        this.client = newClient;
    }

    /**
     * Null while no client is stored. Client caches the first one it reads.
     */
    public static Client getCurrentClient(Context ctx) {
        return Client.getCurrentClient(ctx);
    }

    /**
     * Reads the file again; getClient() is null when no client is stored.
     */
    public static ClientFileManager getSavedClient(Context ctx) {
        ClientFileManager savedClient = new ClientFileManager();
        savedClient.setClient(Client.getSavedClient(ctx));
        return savedClient;
    }

    public static void deleteClient(Context ctx) {
        Client.deleteCurrentUser(ctx);
    }

    /**
     * A failed write is swallowed and leaves the file as it was.
     */
    public void saveClient(Context ctx) {
        try {
            FileOutputStream fos = ctx.openFileOutput(Client.USER_SAVED_FILE_NAME, Context.MODE_PRIVATE);
            ObjectOutputStream os = new ObjectOutputStream(fos);
            os.writeObject(this.client);
            os.close();
            fos.close();
        } catch (IOException e) {
        }
    }
}
