/*
 * Pairs a label and a data string, both starting null, with the DialogManager it belongs to.
 */
package unnamed;

import com.w3i.offerwall.manager.DialogManager;

public class DialogRequest {
	
	public String label;
	public String data;
		
	final DialogManager dialogManager;

	private DialogRequest(DialogManager dialogManager)
	{
		this.dialogManager = dialogManager;
		data = null;
		label = null;
	}

	// The second argument is not used
	public DialogRequest(DialogManager dialogManager, DialogRequest request)
	{
		this(dialogManager);
	}
}
