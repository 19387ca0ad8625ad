/*
 * Stand-in for the com.iss vendor library (com.iss.bean): a bean that converts itself from and to
 * JSON and database rows.
 */
package com.iss.bean;

import android.content.ContentValues;
import android.database.Cursor;

import org.json.JSONObject;

public abstract class BaseBean<T> {

    public abstract T parseJSON(JSONObject jsonObj);

    public abstract JSONObject toJSON();

    public abstract T cursorToBean(Cursor cursor);

    public abstract ContentValues beanToValues();
}
