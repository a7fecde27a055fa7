/*
 * Tells the player they lack gold, gems or honor. newInstance stores the type and two amounts.
 * onCreateView formats the amounts and picks the message and icons by type, and types it does not
 * know fall back to gold. Clicks on the accept button pass through a throttling wrapper into
 * onClick. For honor, onClick shows an explanatory alert; for any other type it opens
 * AddFundsDialog. Every click ends with this dialog dismissed.
 */
package jp.talveren.rpgplus.dialogs;

import android.app.AlertDialog;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.ContextThemeWrapper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import jp.talveren.networksdk.serverlog.ServerLog;
import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.RPGPlusDialogFragment;
import jp.talveren.rpgplus.fragments.addfunds.AddFundsDialog;
import jp.talveren.rpgplus.fragments.units.event.FZEvent;
import jp.talveren.rpgplus.utils.FormatUtil;
import jp.talveren.uilib.button.ThrottleOnClickListenerWrapper;

public class NeedMoreCurrencyDialog extends RPGPlusDialogFragment implements OnClickListener {

    /**
     * Callers pass one of these as the type; any other value is shown as gold and sent to the
     * add-funds path on accept.
     */
    public static final int GOLD = 1;
    public static final int GEMS = 2;
    public static final int HONOR = 3;

    /**
     * These three fields are set only through setAmounts from newInstance and are not kept in
     * saved state.
     */
    private int currencyType;
    private long amountNeeded;
    private long amountOnHand;
    private Button confirmButton;

    /**
     * The button gets this wrapper rather than the dialog itself, so each tap reaches onClick only
     * through the wrapper.
     */
    private final ThrottleOnClickListenerWrapper clickListener = new ThrottleOnClickListenerWrapper(this);

    public static final NeedMoreCurrencyDialog newInstance(int type, long amountNeeded, long amountOnHand){
        NeedMoreCurrencyDialog dialog = new NeedMoreCurrencyDialog();
        dialog.setAmounts(type, amountNeeded, amountOnHand);
        return dialog;
    }

    private void setAmounts(int type, long amountNeeded, long amountOnHand){
        this.currencyType = type;
        this.amountNeeded = amountNeeded;
        this.amountOnHand = amountOnHand;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setStyle(STYLE_NO_TITLE, R.style.RPGPlusTheme_Dialog_Scaling);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.dialog_need_more_currency, container, false);

        // The button is kept in a field, and the wrapped listener is its only click path.
        confirmButton = (Button)v.findViewById(R.id.accept_button);
        confirmButton.setOnClickListener(clickListener);

        ((TextView)v.findViewById(R.id.amount_needed_text)).setText(FormatUtil.formatNumberToLocalCurrency(amountNeeded));
        ((TextView)v.findViewById(R.id.amount_on_hand_text)).setText(FormatUtil.formatNumberToLocalCurrency(amountOnHand));

        TextView message = (TextView)v.findViewById(R.id.currency_type_message);
        ImageView topLeftImage = (ImageView)v.findViewById(R.id.current_currency_amount_image);
        ImageView topRightImage = (ImageView)v.findViewById(R.id.desired_currency_amount_image);
        ImageView bottomImage = (ImageView)v.findViewById(R.id.currency_type_image);
        // GOLD shares its branch with default, so an unknown type such as 7 shows the gold message
        // and gold icons.
        switch (currencyType) {
            case GOLD:
            default:
                message.setText(R.string.event_missed_need_more_gold_message);
                topLeftImage.setImageResource(R.drawable.gold_icon);
                topRightImage.setImageResource(R.drawable.gold_coins);
                bottomImage.setImageResource(R.drawable.gold_coins);
                break;
            case GEMS:
                message.setText(R.string.event_missed_need_more_gems_message);
                topLeftImage.setImageResource(R.drawable.gem_icon);
                topRightImage.setImageResource(R.drawable.gems);
                bottomImage.setImageResource(R.drawable.gems);
                break;
            // Honor has a single artwork, which is used for all three image slots.
            case HONOR:
                message.setText(R.string.event_missed_need_more_honor_message);
                topLeftImage.setImageResource(R.drawable.honorbigger);
                topRightImage.setImageResource(R.drawable.honorbigger);
                bottomImage.setImageResource(R.drawable.honorbigger);
                break;
        }

        return v;
    }

    @Override
    public void onClick(View v) {
        // Only the accept button does any work; a click from any other view just reaches the
        // dismiss at the end.
        if(v.getId() == R.id.accept_button) {
            switch(currencyType) {
                case HONOR:
                    // The alert gets its own theme through ContextThemeWrapper, and its OK button
                    // has no listener, so it only closes the alert.
                    AlertDialog.Builder builder = new AlertDialog.Builder(new ContextThemeWrapper(getActivity(), R.style.Theme_AlertDialog));
                    Resources r = getActivity().getResources();
                    builder.setTitle(r.getString(R.string.nav_aryth));
                    builder.setMessage(r.getString(R.string.need_more_honor_dialog_message));
                    builder.setPositiveButton(r.getString(R.string.text_ok), null);
                    builder.show();
                    this.dismiss();
                    break;
                default:
                    ServerLog.info("", "start AddFundsActivity from NeedMoreCurrencyDialog");
                    AddFundsDialog dialog = new AddFundsDialog();
                    // Add-funds is shown on this dialog's fragment manager before this dialog is
                    // dismissed below.
                    dialog.show(getFragmentManager(), "addFundsFragment");
                    break;
            }
        }
        // This is reached for every click, including the honor and add-funds paths.
        this.dismiss();
    }

    @Override
    public boolean handleEvent(FZEvent event) {
        return false;
    }
}
