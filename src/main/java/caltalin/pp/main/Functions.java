package caltalin.pp.main;

import java.util.ArrayList;

import org.bukkit.ChatColor;
import org.bukkit.Material;
import org.bukkit.entity.Player;
import org.bukkit.inventory.Inventory;
import org.bukkit.inventory.ItemStack;
import org.bukkit.inventory.meta.ItemMeta;
import org.bukkit.potion.Potion;
import org.bukkit.potion.PotionType;

/**
 * Shared helpers for messaging players and for building named GUI items. The class holds no state,
 * so one instance can serve every caller.
 */
public class Functions {

	/*-------------------------------------------
	 * sendMessage
	 *   Sends message to a player defined by player.
	 *   
	 *   Parameters: 
	 *   	Player player -> player being sent the message
	 *   	String message -> message being sent
	 *-------------------------------------------*/
	public void sendMessage(Player player, String message) {
		// Every message gets the same "[PotionPusher]" prefix. Use sendMultilineMessage instead
		// for text that must not carry the prefix.
		player.sendMessage(ChatColor.LIGHT_PURPLE + "[PotionPusher] " + ChatColor.BOLD + ChatColor.AQUA + message);
	}

	/*-------------------------------------------
	 * sendMultilineMessage
	 *   Sends message to a player defined by player that has multiple lines
	 *   turns the multiline String into an array by splitting the lines at the "\n" characters
	 *   Then, for each line, it sends a message according to said line
	 *   
	 *   Parameters: 
	 *   	Player player -> player being sent the message
	 *   	String message -> message being sent
	 *-------------------------------------------*/
	public void sendMultilineMessage(Player player, String message) {
		// String.split drops trailing empty strings, so "a\n\n" sends only "a". An empty message
		// still sends one empty line, because "".split gives [""].
		String[] lines = message.split("\n");
		for(String line : lines) {
		    // Lines go out raw, without the plugin prefix or colours that sendMessage adds.
		    player.sendMessage(line);
		}
	}

	/*-------------------------------------------
	 * addBook
	 *   Creates a book named "bookTitle" in the slot "slotNumber"
	 *   
	 *   Parameters: 
	 *   	String bookTitle -> name of book
	 *   	int slotNumber -> slot the book is located in the inventory
	 *   	Inventory inv -> Inventory the book is being put in
	 *-------------------------------------------*/	
	public void addBook(String bookTitle, int slotNumber, Inventory inv){
		// Plain variant: sets a display name but no lore.
		ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(bookTitle);
		item.setItemMeta(itemMeta);
		inv.setItem(slotNumber, item);
	}

	/*-------------------------------------------
	 * addBook
	 *   Creates a ENCHANTED_BOOK named "bookTitle" in the slot "slotNumber" with a certain "lore" when hovering in the inventory
	 *   
	 *   Parameters: 
	 *   	String bookTitle -> name of book
	 *   	int slotNumber -> slot the book is located in the inventory
	 *   	Inventory inv -> Inventory the book is being put in
	 *      String lore -> lore of the book
	 *-------------------------------------------*/	
	public void addBook(String bookTitle, int slotNumber, Inventory inv, String lore){
		ItemStack item = new ItemStack(Material.ENCHANTED_BOOK);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(bookTitle);
		item.setItemMeta(itemMeta);
		// setItemLore writes the meta back onto the item itself, so the item carries both name and
		// lore before it is placed.
		setItemLore(item, itemMeta, lore, inv);
		inv.setItem(slotNumber, item);
	}

	/*-------------------------------------------
	 * addItem
	 *   Creates an item of type "itemType" named "itemTitle" in the slot "slotNumber" with a certain "lore" when hovering in the inventory
	 *   
	 *   Parameters: 
	 *   	Material itemType -> Material of Item
	 *   	String itemTitle -> name of item
	 *   	int slotNumber -> slot the item is located in the inventory
	 *   	Inventory inv -> Inventory the item is being put in
	 *      String lore -> lore of the item
	 *-------------------------------------------*/	
	public void addItem(Material itemType,String itemTitle, int slotNumber, Inventory inv, String lore){
		ItemStack item = new ItemStack(itemType);
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(itemTitle);
		// setItemLore has already applied this meta; this call stores the same meta again.
		setItemLore(item, itemMeta, lore, inv);
		item.setItemMeta(itemMeta);
		inv.setItem(slotNumber, item);
		
	}

	/*-------------------------------------------
	 * addPotion
	 *   Creates a POTION named "itemTitle" in the slot "slotNumber" with a certain "lore" when hovering in the inventory
	 *   
	 *   Parameters: 
	 *      boolean splash -> whether the potion is a splash potion
	 *   	String itemTitle -> name of potion
	 *   	int slotNumber -> slot the potion is located in the inventory
	 *   	Inventory inv -> Inventory the potion is being put in
	 *      String lore -> lore of the potion
	 *-------------------------------------------*/	
	public void addPotion(boolean splash,String itemTitle, int slotNumber, Inventory inv, String lore){
		ItemStack item = new ItemStack(Material.POTION);
		// The effect type is always FIRE_RESISTANCE whatever the title says. Only the splash flag
		// differs between calls.
		Potion potion = new Potion(1);
		potion.setType(PotionType.FIRE_RESISTANCE);
		potion.setSplash(splash);
		potion.apply(item);
		// Meta is read only after apply, so the name and lore are written onto an item that
		// already holds the potion data.
		ItemMeta itemMeta = item.getItemMeta();
		itemMeta.setDisplayName(itemTitle);
		setItemLore(item, itemMeta, lore, inv);
		item.setItemMeta(itemMeta);
		inv.setItem(slotNumber, item);
		
	}

	/*-------------------------------------------
	 * updateIntensity
	 *   Checks for intensity being below 0 or over 10
	 *   and updates the player's inventory
	 *   
	 *   Parameters: 
	 *   	int intensity -> your inputed intensity
	 *   	Player player -> player who's inventory will be updated
	 *-------------------------------------------*/	
	public void updateIntensity(int intensity, Player player){
		// Clamps to the range 0 to 10, for example -3 becomes 0 and 14 becomes 10.
		if (intensity < 0){
			intensity = 0;
		}  
		if(intensity > 10){
			intensity = 10;
		}
			// Resends the player's inventory so the client shows the server-side contents.
			player.updateInventory();
	}

	/*-------------------------------------------
	 * setItemLore
	 *   Sets lore of the item to the given line
	 *   
	 *   Parameters: 
	 *      ItemStack item
	 *      ItemMeta itemMeta
	 *   	String lore -> string lore that is being put in the item's lore
	 *   	Inventory inv -> the inventory you have
	 *-------------------------------------------*/	
	public void setItemLore(ItemStack item, ItemMeta itemMeta, String lore, Inventory inv){
		// The lore is stored as a single entry, so any "\n" in it stays inside that one line. Any
		// previous lore is replaced, not appended to.
		ArrayList<String> loreList = new ArrayList<String>();
	        loreList.add(lore);
	        itemMeta.setLore(loreList);
	        item.setItemMeta(itemMeta); 
	}

	/*-------------------------------------------
	 * setItemLore
	 *   Sets lore of the item to the given line
	 *   
	 *   Parameters: 
	 *      ItemStack item
	 *   	String lore -> string lore that is being put in the item's lore
	 *   	Inventory inv -> the inventory you have
	 *-------------------------------------------*/	
	public void setItemLore(ItemStack item, String lore, Inventory inv){
		// Same as the other setItemLore, but takes the meta from the item instead of from the
		// caller.
		ItemMeta itemMeta = item.getItemMeta();
		ArrayList<String> loreList = new ArrayList<String>();
	        loreList.add(lore);
	        itemMeta.setLore(loreList);
	        item.setItemMeta(itemMeta);
	}
}
