/*
 * Gives one shared entry point to the stored client. Reads and removals go straight to
 * ClientFileManager's storage, and saving writes through a fresh ClientFileManager before reading
 * the result back.
 */
package com.norrenex.unetv.app.utils.FileManager;

import android.content.Context;

import com.norrenex.unetv.model.Client;

/**
 * Clase singleton para el cliente
 */
public class ClientSingleton {
    
    /**
     * Created on the first getInstance call and kept for the life of the process. The context
     * passed on that first call is the one used afterwards.
     */
    private static ClientSingleton INSTANCE;
    private Context context;
    private Client client;
    
    private ClientSingleton(Context ctx){
        this.context = ctx;
    }
    
     public static ClientSingleton getInstance(Context ctx ){

         if (INSTANCE == null){
             createInstance(ctx);
         }
         return INSTANCE;
     }

     private static void createInstance(Context ctx){
         if (INSTANCE == null){
             synchronized(ClientSingleton.class){
                 if (INSTANCE == null){
                     INSTANCE = new ClientSingleton(ctx);
                 }
             }

         }
     }

    public Client getClient() {
        
         // Each call goes back to ClientFileManager, so the result reflects what is stored rather
         // than what was passed to setClient.
         return ClientFileManager.getCurrentClient(context) != null ? ClientFileManager.getSavedClient(context).getClient():null;
    }

    public void setClient(Client newClient) {
        this.client = newClient;
    }
    
    public Client saveClient(Client newClient){
        this.setClient(newClient);

        ClientFileManager clientFileManager = new ClientFileManager();
        clientFileManager.setClient(newClient);
        clientFileManager.saveClient(context);

        return this.getClient();
    }

    public void removeClient() {
        ClientFileManager.deleteClient(context);
    }
}
