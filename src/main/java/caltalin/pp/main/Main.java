/*
 * Bukkit plugin entry point that registers one shared Listeners object on enable and answers the
 * PotionPusher and pp commands. A plain /pp builds a 27-slot menu of effect books and opens it.
 * /pp custom goes straight to the listener's effect menu when the player holds a potion; otherwise
 * it first opens a 9-slot splash-or-drinking choice. Built inventories are kept in fields and
 * opened by a delayed task, and the listener's potion and splashPotion flags carry the choice from
 * the command on to later menu steps.
 */
package caltalin.pp.main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.command.Command;
import org.bukkit.command.CommandSender;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.plugin.java.JavaPlugin;

public class Main extends JavaPlugin{
	/**
	 * Reassigned on every OpenBookInv call; the delayed task reads this field when it runs, not
	 * the value from the call that scheduled it.
	 */
	Inventory ptInv;
	Inventory pSplash;
	ItemStack ppBook = new ItemStack(Material.ENCHANTED_BOOK, 1);
	ArrayList<String> loreList = new ArrayList<String>();
	Functions functions = new Functions();
	/**
	 * Created during field initialisation with this plugin passed in; onCommand sets flags on this
	 * same instance, and onEnable registers it.
	 */
	Listeners listeners = new Listeners(this);

	// Opens main bookInv inventory
	public void OpenBookInv(final Player player){
		// 27 slots make three rows of nine; the books below fill slots 0 to 19 and leave 20 to 26
		// empty.
		ptInv = this.getServer().createInventory(null, 27, ChatColor.BOLD + "" + ChatColor.UNDERLINE + "Select a Potion Effect:");
		functions.addBook(ChatColor.AQUA + "BLINDNESS", 0, ptInv);
		functions.addBook(ChatColor.AQUA + "CONFUSION", 1, ptInv);
		functions.addBook(ChatColor.AQUA + "DAMAGE_RESISTANCE", 2, ptInv);
		functions.addBook(ChatColor.AQUA + "FAST_DIGGING", 3, ptInv);
		functions.addBook(ChatColor.AQUA + "FIRE_RESISTANCE", 4, ptInv);
		functions.addBook(ChatColor.AQUA + "HARM", 5, ptInv);
		functions.addBook(ChatColor.AQUA + "HEAL", 6, ptInv);
		functions.addBook(ChatColor.AQUA + "HUNGER", 7, ptInv);
		functions.addBook(ChatColor.AQUA + "INCREASE_DAMAGE", 8, ptInv);
		functions.addBook(ChatColor.AQUA + "INVISIBILITY", 9, ptInv);
		functions.addBook(ChatColor.AQUA + "JUMP", 10, ptInv);
		functions.addBook(ChatColor.AQUA + "NIGHT_VISION", 11, ptInv);
		functions.addBook(ChatColor.AQUA + "POISON", 12, ptInv);
		functions.addBook(ChatColor.AQUA + "REGENERATION", 13, ptInv);
		functions.addBook(ChatColor.AQUA + "SLOW", 14, ptInv);
		functions.addBook(ChatColor.AQUA + "SLOW_DIGGING", 15, ptInv);
		functions.addBook(ChatColor.AQUA + "SPEED", 16, ptInv);
		functions.addBook(ChatColor.AQUA + "WATER_BREATHING", 17, ptInv);
		functions.addBook(ChatColor.AQUA + "WEAKNESS", 18, ptInv);
		functions.addBook(ChatColor.AQUA + "WITHER", 19, ptInv);
		// The open is deferred by 10 server ticks on the main thread rather than done inside the
		// command call.
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				player.openInventory(ptInv);
			}
		}, 10L);
	}
	 
	public void OpenSplashGUI(final Player player){
		pSplash = this.getServer().createInventory(null, 9, ChatColor.BOLD + "" + ChatColor.UNDERLINE + "Splash Potion or not?");
		// Both icons are fire resistance potions built by addPotion, in slots 3 and 5 of the
		// single row; only the splash flag tells them apart.
		functions.addPotion(true,ChatColor.AQUA + "" + ChatColor.BOLD + "Splash Potion", 3, pSplash, "Set's created potion \n to a Splash Potion!");
		functions.addPotion(false,ChatColor.AQUA + "" + ChatColor.BOLD + "Drinking Potion", 5, pSplash, "Set's created potion \n to a Drinking Potion!");
		this.getServer().getScheduler().scheduleSyncDelayedTask(this, new Runnable() {
			@Override
			public void run() {
				// Cleared each time just before the menu appears, so every splash choice starts
				// unset.
				listeners.splashPotion=false;
				player.openInventory(pSplash);
			}
		}, 10L);
	}
	
	public void onEnable(){
		this.getServer().getPluginManager().registerEvents(listeners, this);
	}
	
	//Disable Function
	public void onDisable(){}

	// Handles the plugin's commands
	public boolean onCommand (final CommandSender sender, Command cmd, String commandLabel, final String[] args){
		// Every branch needs a Player; a sender of any other type fails this cast.
		final Player player = (Player) sender;
		//PotionPusher Command 
		if(cmd.getName().equalsIgnoreCase("PotionPusher")){
			if(player.hasPermission("pp.cmd.usage")) {
				player.sendMessage(ChatColor.BLUE + "" + ChatColor.BOLD + ChatColor.UNDERLINE + "=------PotionPusher------=");
				player.sendMessage("Creator: examplemaker (Sample)");
				player.sendMessage(ChatColor.AQUA + "" + ChatColor.UNDERLINE + "Usage:");
				player.sendMessage("/pp - Opens PotionPusher Give Effect GUI");
				player.sendMessage("/pp custom - Creates a Custom Potion with your selected effects. If holding a potion when doing the command, effects will be stacked on a single potion.");
			} else {
				functions.sendMessage(player,ChatColor.RED + "" + ChatColor.BOLD + "You do not have permission for this.");
			}
		}
		//PotionPusher Command
		if(cmd.getName().equalsIgnoreCase("pp")){
			//PotionPusher Effect GUI
			if(player.hasPermission("pp.cmd.pp")) {
				// if it's just /pp
				if (args.length == 0){
					functions.sendMessage(player,"PotionPusher GUI Loaded.");
					OpenBookInv(player);
				}
			} else {
				functions.sendMessage(player,ChatColor.RED + "" + ChatColor.BOLD + "You do not have permission for this.");
			}
			//Custom Effect GUI
			if(player.hasPermission("pp.cmd.pp.custom")) {
				// if it's /pp custom
				if (args.length == 1 && args[0].equalsIgnoreCase("custom")){
					// Holding a potion sets potion to true and skips the splash choice; otherwise
					// potion is false and the splash menu opens first.
					if (player.getItemInHand().getType() == Material.POTION){
						listeners.potion = true;
						listeners.OpenPotionEffectGUI(player);
					} else {	
						listeners.potion = false;
						OpenSplashGUI(player);
					}
					
				}
			} else {
				functions.sendMessage(player,ChatColor.RED + "" + ChatColor.BOLD + "You do not have permission for this.");
			}
		}
		// With a false return, Bukkit also sends the command's configured usage text, even after a
		// successful command.
		return false;
	}
}
