package unnamed;

import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import jp.talveren.rpgplus.R;
import jp.talveren.rpgplus.fragments.mafia.MafiaCodeFragment;

/**
 * MafiaCodeForm handles the string of input fields that will define the Mafia Code input form.
 */
public class MafiaCodeForm {
    final MafiaCodeFragment fragment;

    /**
     * The title textview containing the main message.
     */
    public final TextView titleText;

    /**
     * The viewGroup containing the whole form.
     */
    public final ViewGroup container;

    /**
     * The first field, for the first 3 digits of the code.
     */
    public final EditText codePart1Input;

    /**
     * The second field, for the next 3 digits of the code.
     */
    public final EditText codePart2Input;

    /**
     * The third field, for the last 3 digits of the code.
     */
    public final EditText codePart3Input;

    public MafiaCodeForm(MafiaCodeFragment mafiaCodeFragment, View view) {
        fragment = mafiaCodeFragment;
        fragment.getResources();
        container = (ViewGroup) view.findViewById(R.id.mafiacode_form);
        // The form starts hidden, and the caller decides when to show it.
        container.setVisibility(View.GONE);

        titleText = (TextView) view.findViewById(R.id.mafiacode_title_text);

        codePart1Input = (EditText) view.findViewById(R.id.mafiacode_digits_one_input);

        codePart2Input = (EditText) view.findViewById(R.id.mafiacode_digits_two_input);

        codePart3Input = (EditText) view.findViewById(R.id.mafiacode_digits_three_input);
    }

    /**
     * Empties all three fields but leaves focus and visibility unchanged.
     */
    public void clearInputs() {
        codePart1Input.setText("");
        codePart2Input.setText("");
        codePart3Input.setText("");
    }

    /**
     * Joins the three fields untrimmed. "123", "456" and "789" give "123456789".
     */
    public String getCode() {
        return codePart1Input.getText().toString()
                + codePart2Input.getText().toString()
                + codePart3Input.getText().toString();
    }

    /**
     * Focus moves to the first field with fewer than 3 characters. Only length is checked, so
     * longer or non-digit entries pass.
     */
    public boolean validateInputs() {
        boolean valid = false;
        if (codePart1Input.getText().length() < 3) {
            codePart1Input.requestFocus();
        } else if (codePart2Input.getText().length() < 3) {
            codePart2Input.requestFocus();
        } else if (codePart3Input.getText().length() < 3) {
            codePart3Input.requestFocus();
        } else {
            valid = true;
        }

        return valid;
    }
}
