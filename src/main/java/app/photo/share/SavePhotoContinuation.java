/*
 * Keeps the suspended state of FileHelper.savePhoto between resumptions, in its three L$ slots,
 * the result and label.
 */
package app.photo.share;

@kotlin.coroutines.jvm.internal.DebugMetadata(c = "com.priletia.status.util.FileHelper", f = "FileHelper.kt", l = {195, 215, 230}, m = "savePhoto")
public final class SavePhotoContinuation extends kotlin.coroutines.jvm.internal.ContinuationImpl {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final FileHelper helper;

    public SavePhotoContinuation(FileHelper helper, kotlin.coroutines.Continuation<? super SavePhotoContinuation> completion) {
        super((kotlin.coroutines.Continuation) completion);
        this.helper = helper;
    }

    @Override
    public final Object invokeSuspend(Object $result) {
        this.result = $result;
        // Before savePhoto is re-entered, the result is stored and the sign bit of label is set;
        // every other argument to savePhoto is null.
        this.label |= Integer.MIN_VALUE;
        return FileHelper.savePhoto(helper, null, null, null, null, this);
    }
}
