/*
 * Callbacks for a state-change dialog: positive and negative actions plus five numbered image
 * buttons; StateDialog calls each with a null Bundle.
 */
package com.ralvorio.mylibrary.DialogFragments;

import android.os.Bundle;

public interface IEventDialogoSendFlag {
    void PositiveButton(Bundle bundle);

    void NegativeButton(Bundle bundle);

    void ImagButton1(Bundle bundle);

    void ImagButton2(Bundle bundle);

    void ImagButton3(Bundle bundle);

    void ImagButton4(Bundle bundle);

    void ImagButton5(Bundle bundle);
}
