package polis.app.callrecorder.pro.permission;

/**
 * Implemented by the screens that ask for permissions through PermissionRequester
 */
public interface PermissionListener {
}
