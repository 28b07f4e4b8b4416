/*
 * Callbacks for a dialog's confirm and cancel actions, each given a Bundle of results.
 */
package com.ralvorio.mylibrary.DialogFragments;

import android.os.Bundle;

public interface IEventDialog {
    void PositiveButton(Bundle bundle);

    void NegativeButton(Bundle bundle);
}
