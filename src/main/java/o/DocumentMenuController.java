/*
 * Fills an action menu with a print entry and an open or save-as entry for one document, and
 * routes their clicks to a MenuListener. show() rebuilds the items on each call from the printable
 * and initialized flags, then hands off to the superclass. onItemClicked lets the superclass
 * handle the click first, and only then matches the item id, hiding the menu before it calls the
 * listener.
 */
package o;

import com.pspdfkit.document.sharing.ShareAction;
import com.pspdfkit.framework.c;
import com.pspdfkit.ui.actionmenu.ActionMenuItem;
import com.prirero.copaa17.R;

public final class DocumentMenuController extends DocumentActionMenu {

  private static final int PRINT_ID = R.id.pspdf__menu_option_print;
  private static final int OPEN_ID = R.id.pspdf__menu_option_open;
  private static final int SAVE_AS_ID = R.id.pspdf__menu_option_save_as;
  private MenuListener listener;
  private final InternalDocument document;
  public boolean printable;
  public boolean initialized;

  public DocumentMenuController(
      ActionMenuHost host,
      InternalDocument document,
      MenuListener listener) {
    super(host, listener);
    c.a(document, "document");
    this.document = document;
    this.listener = listener;
    // In a freshly built object initialized is still false here, so construction always sets the
    // share action to SEND.
    if (!initialized) {
      setShareAction(ShareAction.SEND);
    }
    initialized = true;
    printable = true;
  }

  @Override
  protected final boolean onItemClicked(ActionMenuItem actionMenuItem) {
    if (super.onItemClicked(actionMenuItem)) {
      return true;
    }
    // With no listener, none of this class's own items are handled, so the click is reported as
    // unhandled.
    if (listener == null) {
      return false;
    }
    if (actionMenuItem.IconCompatParcelizer == PRINT_ID) {
      hideMenu();
      listener.performPrint();
      return true;
    }
    if (actionMenuItem.IconCompatParcelizer == OPEN_ID) {
      hideMenu();
      listener.showShareMenu(ShareAction.VIEW);
      return true;
    }
    if (actionMenuItem.IconCompatParcelizer == SAVE_AS_ID) {
      hideMenu();
      listener.performSaveAs();
      return true;
    }

    return false;
  }

  @Override
  public final boolean show() {
    if (host == null) {
      return false;
    }
    clearMenuItems();
    if (printable) {
      ActionMenuItem item = new SimpleActionMenuItem(
          host, PRINT_ID, R.drawable.pspdf__ic_print_large,
          2132017667);
      // PrintSupport.init() runs before isPrintable, and the result is stored in the item's
      // AudioAttributesCompatParcelizer field before the item is added.
      PrintSupport.init();
      item.AudioAttributesCompatParcelizer =
          PrintSupport.isPrintable(document);
      addMenuItem(item);
    }
    if (initialized) {
      // A document that is valid for editing gets the open item, which asks the listener for the
      // VIEW share action when clicked; any other document gets the save-as item with the same
      // icon.
      addMenuItem(new SimpleActionMenuItem(
          host, document.isValidForEditing() ? OPEN_ID : SAVE_AS_ID,
          R.drawable.pspdf__ic_open_in,
          document.isValidForEditing() ? 2132017631
              : 2132017696));
    }
    return super.show();
  }

  public interface MenuListener extends DocumentActionMenu.Listener {
    void showShareMenu(ShareAction shareAction);

    void performSaveAs();

    void performPrint();
  }
}
