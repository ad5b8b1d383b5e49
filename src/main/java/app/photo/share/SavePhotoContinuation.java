package app.photo.share;

@jb.e_2(c = "com.priletia.status.util.FileHelper", f = "FileHelper.kt", l = {195, 215, 230}, m = "savePhoto")
public final class SavePhotoContinuation extends jb.c_2 {
    public Object L$0;
    public Object L$1;
    public Object L$2;
    public Object result;
    public int label;
    public final FileHelper helper;

    public SavePhotoContinuation(FileHelper helper, hb.d_2<? super SavePhotoContinuation> completion) {
        super((hb.d_2 )completion);
        this.helper = helper;
    }

    @Override
    public final Object p(Object $result) {
        this.result = $result;
        // Setting the sign bit of label marks a resumption, so savePhoto continues from the stored
        // label and the saved L$ fields instead of starting over.
        this.label |= Integer.MIN_VALUE;
        return FileHelper.savePhoto(helper, null, null, null, null, this);
    }
}
