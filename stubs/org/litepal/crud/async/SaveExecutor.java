/*
 * Stands in for LitePal 1.x's asynchronous save: listen(...) gets whether the save succeeded.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.SaveCallback;

public class SaveExecutor extends AsyncExecutor<Boolean> {

    private SaveCallback callback;

    public void listen(SaveCallback callback) {
        this.callback = callback;
        startListening();
    }

    @Override
    protected void deliver(Boolean success) {
        callback.onFinish(success);
    }
}
