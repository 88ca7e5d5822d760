package com.mitanex.wy.eventjz;

/**
 * Has no fields, so only the event type carries meaning.
 */
public class FinishLoadingDialogEventjz {
}
