/*
 * A list adapter over a caller-supplied list of session entities, showing each entity's IP in a
 * row and caching a view holder in each row's tag. The list reference is kept, so changes here
 * show in the caller's list and the other way round. cancelSession removes a session at once, asks
 * the server to close it, and puts it back if the request fails.
 */
package com.norrenex.unetv.app.UI.player;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.base.BaseActivity;
import com.norrenex.unetv.app.UneTVApp;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.utils.FileManager.ClientSingleton;
import com.norrenex.unetv.app.utils.TokenUtils;
import com.norrenex.unetv.rest.model.Response.Entity;

import java.util.ArrayList;

import retrofit.client.Response;

import rx.Subscriber;
import rx.Subscription;

public class SessionsUserAdapter extends BaseAdapter {

    private final static String TAG = SessionsUserAdapter.class.getSimpleName();

    Context context;
    ArrayList<Entity> sessions;
    private Subscription serviceSubscription;

    public Subscription getServiceSubscription() {
        return serviceSubscription;
    }

    public void setServiceSubscription(Subscription serviceSubscription) {
        this.serviceSubscription = serviceSubscription;
    }

    public SessionsUserAdapter(ArrayList<Entity> sessions, Context context) {
        this.context = context;
        this.sessions = sessions;
    }

    @Override
    public int getCount() {
        // A null or empty list gives 0 rows; otherwise the list size.
        return (sessions != null) && (sessions.size() > 0) ? sessions.size() : 0;
    }

    @Override
    public Entity getItem(int position) {
        return sessions.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids cannot tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup viewGroup) {

        ViewHolder holder;
        // A recycled row already carries its holder in its tag, so it is inflated and bound only
        // once.
        if (convertView == null) {
            convertView = LayoutInflater.from(context).inflate(R.layout.item_sessions, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        Entity sesion = sessions.get(position);
        // The row text is the frg_sessions_item_ip string with the session's IP filled in.
        holder.tVItemSessionUserEmail.setText(context.getString(R.string.frg_sessions_item_ip, sesion.getProperties().getIp()));

        return convertView;
    }

    /**
     * removeItem and addItem change the list without notifying, so the caller must call
     * notifyDataSetChanged itself.
     */
    public void removeItem(int pos) {
        sessions.remove(pos);
    }

    public void addItem(int position, Entity e) {
        sessions.add(position, e);
    }

    public ArrayList<Entity> getItems() {
        return sessions;
    }

    static public class ViewHolder {

        @InjectView(R.id.tVItemSessionUserEmail)
        TextView tVItemSessionUserEmail;

        public ViewHolder(View v) {
            ButterKnife.inject(this, v);
        }
    }

    /**
     * The context must be a BaseActivity for the progress events, and a signed-in client must
     * exist, because its email is sent with the close request.
     */
    public void cancelSession(final Entity session) {

        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true, "Cerrando cession remota"), (BaseActivity) context);
        // The session is removed before the request, and the list view is told at once.
        sessions.remove(session);
        notifyDataSetChanged();
        setServiceSubscription(UneTVApp.getRestClient().getPublicService().clouseSession(session.getProperties().getToken(), session.getProperties().getMail(), TokenUtils.addToken(ClientSingleton.getInstance(context).getClient().getEmail()))
                        .subscribe(new Subscriber<Response>() {
                            @Override
                            public void onCompleted() {
                                SessionsUserAdapter.this.notifyDataSetChanged();
                                BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), (BaseActivity) context);
                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failed close puts the session back at the end of the list, not
                                // at its former position.
                                sessions.add(session);
                                SessionsUserAdapter.this.notifyDataSetChanged();
                                BusProvider.getInstance().postOnUIThread(new EventProgressDialog(false), (BaseActivity) context);
                            }

                            @Override
                            public void onNext(Response response) {
                            }
                        })

        );
    }
}
