package com.dalvotix.player.activities;

import android.text.Editable;
import android.text.TextWatcher;

final class RegEmailWatcher implements TextWatcher {
    private RegScreen inner1;

    RegEmailWatcher(final RegScreen inner1) {
        this.inner1 = inner1;
    }

    @Override
    public final void onTextChanged(CharSequence s, int start, int before, int count) {
        final String text = s.toString();
        final String emailRegex = "\\w+([-+.]\\w+)*@\\w+([-.]\\w+)*\\.\\w+([-.]\\w+)*";
        if (text.matches(emailRegex)) {
            inner1.usernameValid = true;
        } else {
            inner1.usernameValid = false;
        }
        RegScreen.updateOkButton(inner1);
    }

    @Override
    public final void afterTextChanged(Editable s) {}

    @Override
    public final void beforeTextChanged(CharSequence s, int start, int count, int after) {}
}
