package androidx.fragment;

/**
 * Compile-time constants get inlined into callers, so changed values need recompiling them.
 */
public final class R$id {
    public static final int fragment_container_view_tag = 2131362098;

    public static final int special_effects_controller_view_tag = 2131362384;

    public static final int visible_removing_fragment_view_tag = 2131362549;
}
