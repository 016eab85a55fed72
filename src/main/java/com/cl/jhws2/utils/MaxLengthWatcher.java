/*
 * Truncates an EditText to at most maxLength characters as the user types and keeps the cursor
 * inside the shortened text.
 */
package com.cl.jhws2.utils;

import android.text.Editable;
import android.text.Selection;
import android.text.TextWatcher;
import android.widget.EditText;

public class MaxLengthWatcher implements TextWatcher {
    private int maxLength = 0;   
    private EditText editText = null;    
    public MaxLengthWatcher(int maxLength, EditText editText) {    
        this.maxLength = maxLength;    
        this.editText = editText;         
    }    
    @Override    
    public void beforeTextChanged(CharSequence s, int start, int count,int after) {    
         
    }    
    @Override    
    public void onTextChanged(CharSequence s, int start, int before, int count) {    
        Editable editable = editText.getText();    
                 
        int len = editable.length();    
             
        // setText calls this method again, but the text is then exactly maxLength long, so the
        // truncation does not repeat.
        if(len > maxLength)    
        {    
            int selEndIndex = Selection.getSelectionEnd(editable);      
            String str = editable.toString();      
            String newStr = str.substring(0,maxLength);      
            editText.setText(newStr);      
            editable = editText.getText();      
                 
            int newLen = editable.length();      
            // With maxLength 5, typing a sixth character at the end leaves the selection end at 6,
            // which is clamped to 5, the new end.
            if(selEndIndex > newLen)      
            {      
                selEndIndex = editable.length();      
            }      
            Selection.setSelection(editable, selEndIndex);    
        }    
         
    }    
    @Override    
    public void afterTextChanged(Editable s) {    
         
    }    
}
