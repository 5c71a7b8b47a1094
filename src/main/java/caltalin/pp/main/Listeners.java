/*
 * Runs two chest-menu wizards from inventory clicks, telling menus apart by a substring of the
 * inventory title. InvClickEvent steps through effect, intensity, duration and online-player
 * menus, then adds the chosen effect to the picked player. CustomInvClickEvent steps through a
 * splash choice, the effect menu built by OpenPotionEffectGUI, intensity and duration, then writes
 * the effect onto the held potion or a new potion item. Between clicks the choices live in
 * instance fields, so each wizard depends on its menus being clicked in order. checkTime and
 * checkCustomTime keep the seconds fields in 0..59 after each change.
 */
package caltalin.pp.main;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.event.EventHandler;
import org.bukkit.event.Listener;
import org.bukkit.event.inventory.InventoryClickEvent;
import org.bukkit.event.inventory.InventoryType;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.inventory.meta.PotionMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionEffect;
import org.bukkit.potion.PotionEffectType;
import org.bukkit.potion.PotionType;

public class Listeners
  implements Listener
{
  /**
   * Used to reach the server for creating inventories and player lookups, and as the owner of
   * every scheduled close and open task.
   */
  Main plugin;
  
  public Listeners(Main plugin)
  {
    this.plugin = plugin;
  }
  
  /**
   * Helper that is handed a label, a slot, a target inventory and optionally a lore line for each
   * menu button. It is also used to rewrite button lore as values change.
   */
  Functions functions = new Functions();
  
  /**
   * Intensity picked in the first wizard. It starts at 0, cannot drop below 0, and reaches the
   * potion effect as amplifier intensityLevel - 1.
   */
  int intensityLevel = 0;
  /**
   * These three menus are recreated on every click in the effect menu. As a result, the player
   * menu starts empty each time the wizard is restarted.
   */
  Inventory pIntenseInv;
  Inventory pPlayerInv;
  Inventory pTimeInv;
  Inventory bookInv;
  /**
   * Duration picked in the first wizard. After every button press checkTime normalises sec into
   * 0..59 and carries whole minutes into min.
   */
  int min;
  int sec;
  String ppBookName = ChatColor.AQUA + "PotionPusher";
  /**
   * Effect name taken from the clicked effect book. It is later resolved with
   * PotionEffectType.getByName when the effect is applied.
   */
  String ptName;
  
  @EventHandler
  public void InvClickEvent(InventoryClickEvent event)
  {
    // getWhoClicked returns a HumanEntity. The cast assumes the clicker is a player, which the
    // later openInventory and updateInventory calls rely on.
    final Player player = (Player)event.getWhoClicked();
    // Stays null when the click hit no item. The effect-menu branch uses that null as its signal
    // to ignore the click.
    ItemMeta ptInvMeta = null;
    if (event.getCurrentItem() != null)
    {
      ItemStack ptInvBook = event.getCurrentItem();
      ptInvMeta = ptInvBook.getItemMeta();
    }
    // contains is used because the menu titles carry bold and underline colour prefixes. An exact
    // comparison with the plain text would not match them.
    if ((event.getInventory().getType() == InventoryType.CHEST) && (event.getInventory().getTitle().contains("Select a Potion Effect:")))
    {
      // The menus are rebuilt here before the slot check, so even a click on an empty or
      // out-of-range slot discards the previous intensity, player and time menus.
      this.pIntenseInv = this.plugin.getServer().createInventory(null, 27, "" + ChatColor.BOLD + ChatColor.UNDERLINE + "Select a Potion Intensity:");
      
      this.pPlayerInv = this.plugin.getServer().createInventory(null, 54, "" + ChatColor.BOLD + ChatColor.UNDERLINE + "Select a Player:");
      this.pTimeInv = this.plugin.getServer().createInventory(null, 27, "" + ChatColor.BOLD + ChatColor.UNDERLINE + "Select a Time Amount:");
      // Raw slots 0..26 are the top 27 slots. Clicks in the player's own inventory below them are
      // not treated as an effect pick.
      if ((event.getRawSlot() >= 0) && (event.getRawSlot() <= 26) && (ptInvMeta != null))
      {
        // Removing the aqua colour code turns the book label into a bare effect name. For example,
        // an aqua "SPEED" label becomes "SPEED", which getByName can resolve.
        this.ptName = ptInvMeta.getDisplayName().replace(ChatColor.AQUA.toString(), "");
        
        // The close runs 10 ticks after this handler returns and the reopen runs at 20 ticks. The
        // current menu is therefore gone before the next one opens.
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.closeInventory();
          }
        }, 10L);
        // Reset before the buttons are built so that their lore reads "Intensity: 0".
        this.intensityLevel = 0;
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "-1 Intensity", 11, this.pIntenseInv, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel);
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "Accept Intensity!", 13, this.pIntenseInv, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel);
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "+1 Intensity", 15, this.pIntenseInv, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel);
        
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.openInventory(Listeners.this.pIntenseInv);
            // Runs when the intensity menu opens, 20 ticks after the click. It clears the
            // intensity again and also zeroes the duration, so the later time menu starts at 0
            // min. 0 sec.
            Listeners.this.intensityLevel = 0;Listeners.this.min = 0;Listeners.this.sec = 0;
          }
        }, 20L);
        // Cancelling keeps the clicked book in the menu instead of letting the player pick it up.
        event.setCancelled(true);
      }
    }
    if ((event.getInventory().getType() == InventoryType.CHEST) && (event.getInventory().getTitle().contains("Select a Potion Intensity:")))
    {
      // The buttons are read from the clicked inventory at slots 11, 13 and 15. This relies on the
      // layout built in the effect branch: minus at 11, accept at 13, plus at 15.
      ItemStack acceptBook = event.getInventory().getItem(13);
      ItemMeta acceptMeta = acceptBook.getItemMeta();
      
      ItemStack minusBook = event.getInventory().getItem(11);
      ItemMeta minusMeta = minusBook.getItemMeta();
      
      ItemStack plusBook = event.getInventory().getItem(15);
      ItemMeta plusMeta = plusBook.getItemMeta();
      
      // Every click in this menu first redraws all three labels with the current value, even
      // clicks on other slots.
      this.functions.setItemLore(acceptBook, acceptMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
      this.functions.setItemLore(minusBook, minusMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
      this.functions.setItemLore(plusBook, plusMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
      // Pushes the rewritten lore to the client so the change shows without reopening the menu.
      player.updateInventory();
      // Minus button. The value is clamped at zero, so 2 becomes 1 and 0 stays 0.
      if (event.getRawSlot() == 11)
      {
        this.intensityLevel -= 1;
        if (this.intensityLevel < 0) {
          this.intensityLevel = 0;
        }
        this.functions.setItemLore(acceptBook, acceptMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
        this.functions.setItemLore(minusBook, minusMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
        this.functions.setItemLore(plusBook, plusMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Plus button. The only upper bound is int range, so any press count is accepted.
      if (event.getRawSlot() == 15)
      {
        this.intensityLevel += 1;
        if (this.intensityLevel < 0) {
          this.intensityLevel = 0;
        }
        this.functions.setItemLore(acceptBook, acceptMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
        this.functions.setItemLore(minusBook, minusMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
        this.functions.setItemLore(plusBook, plusMeta, ChatColor.DARK_AQUA + "Intensity: " + this.intensityLevel, this.pIntenseInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Accept button. It builds the seven duration buttons with the current min and sec, then
      // swaps menus with the same 10 and 20 tick delays.
      if (event.getRawSlot() == 13)
      {
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.closeInventory();
          }
        }, 10L);
        // Time menu layout: slots 9, 10 and 11 subtract 60, 10 and 1 seconds; 13 accepts; 15, 16
        // and 17 add 1, 10 and 60 seconds. The time branch below keys its slot checks to these
        // positions.
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "-60 Seconds", 9, this.pTimeInv, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "-10 Seconds", 10, this.pTimeInv, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "-1 Seconds", 11, this.pTimeInv, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "Accept Time!", 13, this.pTimeInv, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "+1 Seconds", 15, this.pTimeInv, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "+10 Seconds", 16, this.pTimeInv, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "+60 Seconds", 17, this.pTimeInv, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.");
        
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.openInventory(Listeners.this.pTimeInv);
          }
        }, 20L);
        event.setCancelled(true);
      }
      // Cancels every click while this menu is open, including clicks on empty slots and in the
      // player's own inventory.
      event.setCancelled(true);
    }
    if ((event.getInventory().getType() == InventoryType.CHEST) && (event.getInventory().getTitle().contains("Select a Time Amount:")))
    {
      // All seven duration buttons are read from the clicked inventory. Each carries the same
      // "Time: X min. Y sec." lore.
      ItemStack pTm60 = event.getInventory().getItem(9);
      ItemStack pTm10 = event.getInventory().getItem(10);
      ItemStack pTm1 = event.getInventory().getItem(11);
      ItemStack pT = event.getInventory().getItem(13);
      ItemStack pTp1 = event.getInventory().getItem(15);
      ItemStack pTp10 = event.getInventory().getItem(16);
      ItemStack pTp60 = event.getInventory().getItem(17);
      
      // Redraws every button with the current duration before the click is handled, so each click
      // refreshes the display.
      this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
      this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
      this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
      this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
      this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
      this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
      this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
      player.updateInventory();
      // Subtract 60 seconds. For example, 1 min. 20 sec. gives sec = -40; checkTime borrows a
      // minute to reach 0 min. 20 sec.
      if (event.getRawSlot() == 9)
      {
        this.sec -= 60;
        checkTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Subtract 10 seconds. For example, 1 min. 5 sec. gives sec = -5, which checkTime turns into
      // 0 min. 55 sec.
      if (event.getRawSlot() == 10)
      {
        this.sec -= 10;
        checkTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Subtract 1 second. At 0 min. 0 sec., checkTime's floor returns the duration to 0 min. 0
      // sec.
      if (event.getRawSlot() == 11)
      {
        this.sec -= 1;
        checkTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Add 1 second. For example, 0 min. 59 sec. gives sec = 60, which checkTime carries into 1
      // min. 0 sec.
      if (event.getRawSlot() == 15)
      {
        this.sec += 1;
        checkTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Add 10 seconds. For example, 0 min. 55 sec. gives sec = 65, which becomes 1 min. 5 sec.
      if (event.getRawSlot() == 16)
      {
        this.sec += 10;
        checkTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Add 60 seconds. For example, 0 min. 45 sec. gives sec = 105; checkTime moves 60 of them
      // into min, giving 1 min. 45 sec.
      if (event.getRawSlot() == 17)
      {
        this.sec += 60;
        checkTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.min + " min. " + this.sec + " sec.", this.pTimeInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Accept button. It fills the player menu with one button per online player and then swaps
      // menus with the 10 and 20 tick delays.
      if (event.getRawSlot() == 13)
      {
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.closeInventory();
          }
        }, 10L);
        // Each name goes into the first free slot of pPlayerInv. That menu was recreated at the
        // last effect pick, so the list holds the players online at this click.
        for (Player p : event.getWhoClicked().getServer().getOnlinePlayers())
        {
          this.functions.addBook(ChatColor.AQUA + p.getName(), this.pPlayerInv.firstEmpty(), this.pPlayerInv);
        }
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.openInventory(Listeners.this.pPlayerInv);
          }
        }, 20L);
        event.setCancelled(true);
      }
      // Cancels every click in the time menu, including clicks outside the seven buttons.
      event.setCancelled(true);
    }
    if ((event.getInventory().getType() == InventoryType.CHEST) && (event.getInventory().getTitle().contains("Select a Player:")))
    {
      // Raw slots 0..53 are the 54-slot top chest. There getSlot equals the raw slot, so
      // pPlayerInv can be checked with event.getSlot().
      if ((event.getRawSlot() >= 0) && (event.getRawSlot() <= 53))
      {
        if (this.pPlayerInv.getItem(event.getSlot()) != null)
        {
          // The target is looked up from the clicked label with its aqua code removed. A player
          // who has left since the list was built yields null and is skipped.
          Player targetPlayer = event.getWhoClicked().getServer().getPlayer(event.getCurrentItem().getItemMeta().getDisplayName().replace(ChatColor.AQUA.toString(), ""));
          if (targetPlayer != null)
          {
            // Duration is in ticks at 20 per second: 1 min. 30 sec. gives (60 + 30) * 20 = 1800.
            // The amplifier is intensityLevel - 1, so intensity 2 passes 1 and intensity 0 passes
            // -1.
            targetPlayer.addPotionEffect(new PotionEffect(PotionEffectType.getByName(this.ptName), (this.min * 60 + this.sec) * 20, this.intensityLevel - 1));
            
            event.setCancelled(true);
            // Closes directly and schedules no reopen, which ends the first wizard.
            player.closeInventory();
            player.updateInventory();
          }
        }
      }
      // Cancels every click in the player menu, including clicks on empty slots or after a failed
      // lookup.
      event.setCancelled(true);
    }
  }
  
  /**
   * State for the second wizard. PPMeta holds the meta of the last clicked effect book, PPName the
   * effect name, Intensity the chosen intensity, and timeM and timeS the duration.
   */
  ItemMeta PPMeta;
  String PPName;
  int Intensity;
  int timeM;
  int timeS;
  
  @EventHandler
  public void CustomInvClickEvent(InventoryClickEvent event)
  {
    final Player player = (Player)event.getWhoClicked();
    // Splash choice menu: raw slot 3 selects a splash potion and slot 5 a normal one. It closes
    // immediately, and OpenPotionEffectGUI opens the effect menu 10 ticks later.
    if ((event.getInventory().getType() == InventoryType.CHEST) && (event.getInventory().getTitle().contains("Splash Potion or not?")))
    {
      if (event.getRawSlot() == 3)
      {
        this.splashPotion = true;
        player.closeInventory();
        OpenPotionEffectGUI(player);
      }
      if (event.getRawSlot() == 5)
      {
        this.splashPotion = false;
        player.closeInventory();
        OpenPotionEffectGUI(player);
      }
      event.setCancelled(true);
    }
    if ((event.getInventory().getType() == InventoryType.CHEST) && (event.getInventory().getTitle().contains("Select one Potion Effect:")))
    {
      // Rejects clicks outside the top 27 slots and clicks with no item, so PPMeta is only
      // replaced by a real pick.
      if ((event.getRawSlot() > 26) || (event.getCurrentItem() == null))
      {
        event.setCancelled(true);
        return;
      }
      if (event.getCurrentItem() != null)
      {
        ItemStack ptInvBook = event.getCurrentItem();
        this.PPMeta = ptInvBook.getItemMeta();
      }
      // Strips the aqua code so that PPName matches an effect type name, as in
      // OpenPotionEffectGUI's labels.
      this.PPName = this.PPMeta.getDisplayName().replace(ChatColor.AQUA.toString(), "");
      this.Intensity = 0;
      // New intensity and time menus are created for each effect pick. The time menu's buttons are
      // therefore added to an empty inventory.
      this.intensity = this.plugin.getServer().createInventory(null, 27, "" + ChatColor.BOLD + ChatColor.UNDERLINE + "Select your Intensity:");
      this.time = this.plugin.getServer().createInventory(null, 27, "" + ChatColor.BOLD + ChatColor.UNDERLINE + "Select your Time:");
      // The effect menu closes after 10 ticks and the intensity menu opens after 20.
      this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
      {
        public void run()
        {
          player.closeInventory();
        }
      }, 10L);
      this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "-1 Intensity", 11, this.intensity, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity);
      this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "Accept Intensity!", 13, this.intensity, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity);
      this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "+1 Intensity", 15, this.intensity, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity);
      this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
      {
        public void run()
        {
          player.openInventory(Listeners.this.intensity);
          // Clears the intensity and duration when the intensity menu opens, so the time menu
          // later starts at 0 min. 0 sec.
          Listeners.this.Intensity = 0;Listeners.this.timeM = 0;Listeners.this.timeS = 0;
        }
      }, 20L);
      event.setCancelled(true);
    }
    if ((event.getInventory().getType() == InventoryType.CHEST) && (event.getInventory().getTitle().contains("Select your Intensity:")))
    {
      // The buttons are read from the intensity field rather than the event. That field is the
      // inventory the player has open while this title matches.
      ItemStack minusBook = this.intensity.getItem(11);
      ItemStack acceptBook = this.intensity.getItem(13);
      ItemStack plusBook = this.intensity.getItem(15);
      // Minus button, clamped at zero the same way as in the first wizard.
      if (event.getRawSlot() == 11)
      {
        this.Intensity -= 1;
        if (this.Intensity < 0) {
          this.Intensity = 0;
        }
        this.functions.setItemLore(minusBook, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity, this.pIntenseInv);
        this.functions.setItemLore(acceptBook, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity, this.pIntenseInv);
        this.functions.setItemLore(plusBook, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity, this.pIntenseInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Plus button, bounded only by int range.
      if (event.getRawSlot() == 15)
      {
        this.Intensity += 1;
        if (this.Intensity < 0) {
          this.Intensity = 0;
        }
        this.functions.setItemLore(minusBook, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity, this.pIntenseInv);
        this.functions.setItemLore(acceptBook, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity, this.pIntenseInv);
        this.functions.setItemLore(plusBook, ChatColor.DARK_AQUA + "Intensity: " + this.Intensity, this.pIntenseInv);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Accept button. It builds the seven duration buttons in the time menu, closes after 10
      // ticks and opens the time menu after 20.
      if (event.getRawSlot() == 13)
      {
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.closeInventory();
          }
        }, 10L);
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "-60 Seconds", 9, this.time, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "-10 Seconds", 10, this.time, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "-1 Seconds", 11, this.time, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "Accept Time!", 13, this.time, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "+1 Seconds", 15, this.time, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "+10 Seconds", 16, this.time, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.");
        this.functions.addBook("" + ChatColor.AQUA + ChatColor.UNDERLINE + "+60 Seconds", 17, this.time, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.");
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.openInventory(Listeners.this.time);
          }
        }, 20L);
        event.setCancelled(true);
      }
    }
    if ((event.getInventory().getType() == InventoryType.CHEST) && (event.getInventory().getTitle().contains("Select your Time:")))
    {
      // Same seven-button layout as the first wizard's time menu, read from the clicked inventory.
      ItemStack pTm60 = event.getInventory().getItem(9);
      ItemStack pTm10 = event.getInventory().getItem(10);
      ItemStack pTm1 = event.getInventory().getItem(11);
      ItemStack pT = event.getInventory().getItem(13);
      ItemStack pTp1 = event.getInventory().getItem(15);
      ItemStack pTp10 = event.getInventory().getItem(16);
      ItemStack pTp60 = event.getInventory().getItem(17);
      
      // Redraws every button with the current timeM and timeS before the click is handled.
      this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
      this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
      this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
      this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
      this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
      this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
      this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
      player.updateInventory();
      // Subtract 60 seconds, normalised by checkCustomTime. For example, 2 min. 10 sec. becomes 1
      // min. 10 sec.
      if (event.getRawSlot() == 9)
      {
        this.timeS -= 60;
        checkCustomTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Subtract 10 seconds. For example, 1 min. 5 sec. becomes 0 min. 55 sec. after the borrow.
      if (event.getRawSlot() == 10)
      {
        this.timeS -= 10;
        checkCustomTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Subtract 1 second. At 0 min. 0 sec., the floor in checkCustomTime keeps the duration at
      // zero.
      if (event.getRawSlot() == 11)
      {
        this.timeS -= 1;
        checkCustomTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Add 1 second. For example, 0 min. 59 sec. carries into 1 min. 0 sec.
      if (event.getRawSlot() == 15)
      {
        this.timeS += 1;
        checkCustomTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Add 10 seconds. For example, 0 min. 55 sec. becomes 1 min. 5 sec.
      if (event.getRawSlot() == 16)
      {
        this.timeS += 10;
        checkCustomTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Add 60 seconds. For example, 0 min. 45 sec. becomes 1 min. 45 sec.
      if (event.getRawSlot() == 17)
      {
        this.timeS += 60;
        checkCustomTime();
        this.functions.setItemLore(pTm60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTm1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pT, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp1, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp10, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        this.functions.setItemLore(pTp60, ChatColor.DARK_AQUA + "Time: " + this.timeM + " min. " + this.timeS + " sec.", this.time);
        player.updateInventory();
        event.setCancelled(true);
      }
      // Accept button. It finishes the second wizard by writing the effect onto a potion. The menu
      // closes after 10 ticks and nothing reopens.
      if (event.getRawSlot() == 13)
      {
        this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
        {
          public void run()
          {
            player.closeInventory();
          }
        }, 10L);
        // If the player holds a potion, the effect is added to that item. Otherwise a new potion
        // is built and given.
        if (player.getItemInHand().getType() == Material.POTION)
        {
          ItemStack item = player.getItemInHand();
          PotionMeta meta = (PotionMeta)item.getItemMeta();
          // With overwrite set to true, an existing custom effect of the same type is replaced.
          // Duration and amplifier use the same formula as the first wizard: 0 min. 30 sec. at
          // intensity 1 gives 600 ticks and amplifier 0.
          meta.addCustomEffect(new PotionEffect(PotionEffectType.getByName(this.PPName), (this.timeM * 60 + this.timeS) * 20, this.Intensity - 1), true);
          
          // getItemMeta returns a copy, so the edited meta must be written back for the held
          // potion to change.
          item.setItemMeta(meta);
          player.updateInventory();
        }
        else
        {
          ItemStack item = new ItemStack(Material.POTION);
          
          // The Potion wrapper is applied to the new item so that it carries the splash flag
          // chosen in the first menu. STRENGTH is only the base type; the chosen effect is set
          // next.
          Potion p = new Potion(PotionType.STRENGTH);
          p.setSplash(this.splashPotion);
          p.apply(item);
          
          PotionMeta meta = (PotionMeta)item.getItemMeta();
          // Makes the chosen effect the potion's main effect, on top of the STRENGTH base applied
          // above.
          meta.setMainEffect(PotionEffectType.getByName(this.PPName));
          meta.addCustomEffect(new PotionEffect(PotionEffectType.getByName(this.PPName), (this.timeM * 60 + this.timeS) * 20, this.Intensity - 1), true);
          item.setItemMeta(meta);
          // The finished potion goes into the player's inventory. Unlike the held-potion branch,
          // the player's hand is left untouched.
          player.getInventory().addItem(item);
          
          event.setCancelled(true);
        }
        event.setCancelled(true);
      }
    }
  }
  
  /**
   * Builds a fresh 27-slot effect menu whose twenty labels fill slots 0..19 and leave 20..26
   * empty. Each label is a Bukkit PotionEffectType name, which getByName can resolve once the aqua
   * code is stripped. The menu opens 10 ticks later, after the splash menu has been closed.
   */
  public void OpenPotionEffectGUI(final Player player)
  {
    this.potionType = this.plugin.getServer().createInventory(null, 27, "" + ChatColor.BOLD + ChatColor.UNDERLINE + "Select one Potion Effect:");
    
    this.functions.addBook(ChatColor.AQUA + "BLINDNESS", 0, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "CONFUSION", 1, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "DAMAGE_RESISTANCE", 2, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "FAST_DIGGING", 3, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "FIRE_RESISTANCE", 4, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "HARM", 5, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "HEAL", 6, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "HUNGER", 7, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "INCREASE_DAMAGE", 8, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "INVISIBILITY", 9, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "JUMP", 10, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "NIGHT_VISION", 11, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "POISON", 12, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "REGENERATION", 13, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "SLOW", 14, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "SLOW_DIGGING", 15, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "SPEED", 16, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "WATER_BREATHING", 17, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "WEAKNESS", 18, this.potionType);
    this.functions.addBook(ChatColor.AQUA + "WITHER", 19, this.potionType);
    
    this.plugin.getServer().getScheduler().scheduleSyncDelayedTask(this.plugin, new Runnable()
    {
      public void run()
      {
        player.openInventory(Listeners.this.potionType);
      }
    }, 10L);
  }
  
  /**
   * Set by the splash choice menu and read only when a new potion item is built.
   */
  boolean splashPotion;
  boolean potion;
  /**
   * The second wizard's effect, intensity and time menus. They stay in fields so later clicks can
   * read their buttons.
   */
  Inventory potionType;
  Inventory intensity;
  Inventory time;
  
  /**
   * Normalises min and sec with at most one carry and one borrow. That is enough because each
   * button moves sec by at most 60 from a value in 0..59. For example, 0 min. 55 sec. plus 10
   * gives 65, which becomes 1 min. 5 sec.
   */
  public void checkTime()
  {
    if (this.sec >= 60)
    {
      this.sec -= 60;
      this.min += 1;
    }
    // Borrow step. For example, 1 min. -5 sec. becomes 0 min. 55 sec.
    if (this.sec < 0)
    {
      this.min -= 1;
      this.sec += 60;
    }
    // Floor at zero. For example, 0 min. 30 sec. minus 60 gives sec -30, the borrow makes min -1,
    // and this step resets the duration to 0 min. 0 sec.
    if (this.min < 0)
    {
      this.min = 0;
      this.sec = 0;
    }
  }
  
  /**
   * Same normalisation as checkTime, applied to the second wizard's timeM and timeS. The results
   * are likewise kept in 0..59 seconds and never below 0 min. 0 sec.
   */
  public void checkCustomTime()
  {
    if (this.timeS >= 60)
    {
      this.timeS -= 60;
      this.timeM += 1;
    }
    if (this.timeS < 0)
    {
      this.timeM -= 1;
      this.timeS += 60;
    }
    if (this.timeM < 0)
    {
      this.timeM = 0;
      this.timeS = 0;
    }
  }
}
