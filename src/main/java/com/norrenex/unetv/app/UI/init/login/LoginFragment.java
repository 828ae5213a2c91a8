/*
 * Presents the login form, validates it, and starts the login flow inherited from
 * BaseLoginFragment. onCreate creates a Saripaar validator that reports back to this fragment, and
 * the login button runs it. On success, a progress dialog is posted and androidAuth runs with the
 * typed email and password, plus the live channel from the arguments when one was supplied. A
 * failed rule focuses its field and marks it with the rule's message. The register and
 * forgot-password links open web view screens and report sub-screen events.
 */
package com.norrenex.unetv.app.UI.init.login;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.ButterKnife;
import butterknife.InjectView;
import butterknife.OnClick;

import com.norrenex.unetv.R;
import com.norrenex.unetv.app.UI.ActivityMain;
import com.norrenex.unetv.app.busevents.BusProvider;
import com.norrenex.unetv.app.busevents.events.EventAlertDialog;
import com.norrenex.unetv.app.busevents.events.EventProgressDialog;
import com.norrenex.unetv.app.utils.GTM.GTMUtils;
import com.norrenex.unetv.model.LiveChannel;
import com.mobsandgeeks.saripaar.Rule;
import com.mobsandgeeks.saripaar.Validator;
import com.mobsandgeeks.saripaar.annotation.Email;
import com.mobsandgeeks.saripaar.annotation.Password;
import com.mobsandgeeks.saripaar.annotation.Required;

public class LoginFragment extends BaseLoginFragment implements Validator.ValidationListener {
    private static final String TAG = LoginFragment.class.getSimpleName();

    /**
     * The order values set the rule sequence across both fields: required then email on the user
     * field, then required then password on the password field.
     */
    @Required(order = 1, messageResId = R.string.fragment_login_message_user_requiered)
    @Email(order = 2, messageResId = R.string.fragment_login_message_mail_invalid)
    @InjectView(R.id.eTUserNameLogin)
    EditText eTUserNameLogin;
    @Required(order = 3, messageResId = R.string.fragment_login_message_password_requiered)
    @Password(order = 4, messageResId = R.string.fragment_login_message_password_min)
    @InjectView(R.id.eTPasswordLogin)
    EditText eTPasswordLogin;

    /**
     * Created in onCreate; login depends on it being set.
     */
    private Validator validator;


    public LoginFragment() {
        // Required empty public constructor
    }

    /*
    * Init variables and bundle
    * */
    private void initVars() {
        validator = new Validator(this);
        validator.setValidationListener(this);
    }

    /**
     * A null liveChannel still stores the key. onValidationSucceeded then takes the live channel
     * branch with null, and the null check in BaseLoginFragment sends completion to drawer item 0.
     */
    public static LoginFragment newInstance(LiveChannel liveChannel) {
        LoginFragment fragment = new LoginFragment();
        Bundle args = new Bundle();
        args.putSerializable(LiveChannel.LIVE_CHANNEL, liveChannel);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initVars();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View v = inflater.inflate(R.layout.fragment_login, container, false);
        ButterKnife.inject(this, v);
        initViews();
        initListeners();
        return v;
    }

    private void initListeners() {
        eTUserNameLogin.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Emptying the user field empties the password field as well.
                if (editable.length() == 0){
                    eTPasswordLogin.setText("");
                }
            }
        });
    }

    @Override
    public void onStart() {
        super.onStart();
        GTMUtils.pushOpenScreenEvent(GTMUtils.Classes.LOGIN);
    }

    /**
     * The fragment is on the bus only between onResume and onPause.
     */
    @Override
    public void onResume() {
        super.onResume();
        //register lister
        BusProvider.getInstance().register(this);
    }

    @Override
    public void onPause() {
        //unregister lister
        BusProvider.getInstance().unregister(this);
        super.onPause();
    }

    /*
    * init views and listener
    * */
    private void initViews() {
        initActionBar();
    }

    private void initActionBar() {

    }

    /*
    * switch with button for handle click actions
    * */
    @OnClick({R.id.tVRegisterLogin, R.id.tVForgotPasswordLogin})
    public void clickTextViews(TextView view) {
        // Any other id is ignored.
        switch (view.getId()) {
            case R.id.tVForgotPasswordLogin:
                goToForgotPassword();
                break;
            case R.id.tVRegisterLogin:
                goToRegister();
                break;
        }
    }

    /*
    * call back action login with push login button
    * */
    @OnClick(R.id.bTLogin)
    public void login(Button button) {
        // validate checks the annotated fields and calls back either onValidationSucceeded or
        // onValidationFailed.
        validator.validate();
    }

    /*
    * Navigate to Register screen
    * */
    private void goToRegister() {

        // The same title names both the pushed screen and the analytics event.
        String title = getString(R.string.fragment_web_view_title_register);

        ((ActivityMain) getActivity()).navigateToLowLevel(WebViewFragment.newInstance(getString(R.string.url_register)), title);

        GTMUtils.pushOpenSubScreenEvent(GTMUtils.Classes.LOGIN, title);
    }

    /*
        * Navigate to forgot password screen
        * */
    private void goToForgotPassword() {

        String title = getString(R.string.fragment_web_view_title_password);

        ((ActivityMain) getActivity()).navigateToLowLevel(WebViewFragment.newInstance(getString(R.string.url_forgot_password)), title);

        GTMUtils.pushOpenSubScreenEvent(GTMUtils.Classes.LOGIN, title);
    }

    @Override
    public void onValidationSucceeded() {
        // Shown before the request starts. BaseLoginFragment hides it on an error or after a
        // successful login.
        BusProvider.getInstance().postOnUIThread(new EventProgressDialog(true, getString(R.string.fragment_login_message_loading_login)), getActivity());
        if (getArguments() != null && getArguments().containsKey(LiveChannel.LIVE_CHANNEL)) {
            androidAuth(true, eTUserNameLogin.getText().toString(), eTPasswordLogin.getText().toString(), (LiveChannel) getArguments().getSerializable(LiveChannel.LIVE_CHANNEL), true);
        } else {
            // The final true marks the call as coming from the login screen, which turns on the
            // analytics calls and back navigation in the base class.
            androidAuth(false, eTUserNameLogin.getText().toString(), eTPasswordLogin.getText().toString(), null, true);
        }
    }

    @Override
    public void onValidationFailed(View view, Rule<?> rule) {
        String message = rule.getFailureMessage();

        // Text fields get focus and an inline error.
        if (view instanceof EditText) {
            view.requestFocus();
            ((EditText) view).setError(message);
        } else {
            // Any other view gets an alert dialog with the rule's message instead.
            BusProvider.getInstance().postOnUIThread(new EventAlertDialog("Error", message), getActivity());
        }
    }
}
