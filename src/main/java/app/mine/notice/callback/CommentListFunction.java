/*
 * RxJava mapping step: apply casts the incoming value to a String and passes it, with the Result
 * given at construction, to CommentListFragment.fillResult. It then emits that same Result object,
 * so every call returns one shared instance.
 */
package app.mine.notice.callback;

import com.meis.base.mei.entity.Result;
import com.garriro.shixiang.ui.mine.notice.CommentListFragment;

import io.reactivex.functions.Function;

public final class CommentListFunction implements Function {
    private final Result result;

    public CommentListFunction(Result result) {
        this.result = result;
    }

    @Override
    public final Object apply(Object value) throws Exception {
        CommentListFragment.fillResult(this.result, (String) value);
        return this.result;
    }
}
