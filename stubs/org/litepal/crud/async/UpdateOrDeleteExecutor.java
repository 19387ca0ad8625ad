/*
 * Stands in for LitePal 1.x's asynchronous update or delete: listen(...) gets the rows changed.
 */
package org.litepal.crud.async;

import org.litepal.crud.callback.UpdateOrDeleteCallback;

public class UpdateOrDeleteExecutor extends AsyncExecutor<Integer> {

    private UpdateOrDeleteCallback callback;

    public void listen(UpdateOrDeleteCallback callback) {
        this.callback = callback;
        startListening();
    }

    @Override
    protected void deliver(Integer rowsAffected) {
        callback.onFinish(rowsAffected);
    }
}
