package org.fenrirex.elio.pack.internal;

import android.content.Context;
import android.util.Pair;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.fenrirex.elio.logger.ElioLogger;
import org.fenrirex.elio.pack.Pack;
import org.fenrirex.elio.pack.PackItem;
import org.fenrirex.elio.pack.PackResource;
import org.fenrirex.elio.pack.resources.RefArrayPackResource;
import org.fenrirex.elio.pack.resources.RefPackResource;

/**
 * Consente di gestire l'handling su generiche entita' di tipo xml.
 */
final public class PackGenericHandler {

	/**
	 * Each counter is reset by its parent's start tag and incremented by its own end tag.
	 */
	protected int collectionCount = 0;
	protected int itemCount = 0;
	protected int resourceCount = 0;
	
	public Pack pack;
	public PackCollection collection;
	public PackItem item;
	public PackResource currentResource;
	public CURRENT currentState;
	
	/**
	 * The caller's list receives imports that are not references; references stay in
	 * pendingImports until the pack ends.
	 */
	protected List<Pair<PackItem,String>> imports;
	protected List<Pair<PackItem,String>> pendingImports = new ArrayList<Pair<PackItem,String>>();
	protected Set<PackItem> visitedItems = new HashSet<PackItem>();
	
	private Context context;
	
	/**
	 * Inizializza alcuni parametri
	 */
	public final void init(Context context, Pack pack, List<Pair<PackItem,String>> imports) {
		this.context = context;
		this.pack = pack;
		this.imports = imports;
		
		// Per-parse state is cleared so the same handler can parse another pack.
		pendingImports.clear();
		visitedItems.clear();
	}
	
	/**
	 * Gestione del pack xml in esame.
	 * 
	 * @param elementName Nome dell'elemento da gestire
	 * @param fDescriptor Proprietà dell'elemento in esame
	 */
	public final void handleStartTag(String elementName, PackDescriptor fDescriptor) 
	{	
		if (elementName.equals("pack")) {
			
			currentState = CURRENT.PACK;
			collectionCount = 0;
			
			pack.id = readAttribute(fDescriptor, "id");
			pack.label = readAttribute(fDescriptor, "label");
			pack.summary = readAttribute(fDescriptor, "summary");
			pack.intent = readAttribute(fDescriptor, "intent");
			// A missing or empty intent falls back to the package name plus ".ACTIVATION".
			if (pack.intent == null || pack.intent.length() == 0)
				// If unspecified or empty intent, let's create an Elio Standard Intent
				pack.intent = pack.packageName + ".ACTIVATION";


			String icon = fDescriptor.getAttribute("image");
			if (icon != null) {
				// Only the part after the last '/' is kept, e.g. "@drawable/logo" becomes "logo",
				// and it is looked up as a drawable.
				icon = icon.substring(icon.lastIndexOf("/") + 1);
				int resIconId = pack.context.getResources().getIdentifier(icon, PackResourceType.DRAWABLE.getValue(), pack.context.getPackageName());
				pack.icon = resIconId;
			}
			else {
				// Zero stands for no icon.
				pack.icon = 0;
			}
			
			// Pending imports belong to one pack, so they are reset at each pack start.
			pendingImports.clear();
			visitedItems.clear();
			
		} else if (elementName.equals("collection")) {
			
			currentState = CURRENT.COLLECTION;
			itemCount = 0;
			
			collection = new PackCollection();
			collection.pack = pack;
			collection.id = readAttribute(fDescriptor, "id");
			// A collection with a missing or empty id is not registered in the pack, but it still
			// becomes the current one, so the items that follow attach to it.
			if (collection.id != null && collection.id.length() > 0) {
				if (!pack.hasCollection(collection.id)) {
					pack.putCollection(collection.id, collection);
				} else {
					
					StringBuilder error = new StringBuilder();
					error.append("Nel pack ").append(pack.getName());
					error.append(" sono presenti almeno due collection con il nome ");
					error.append(collection.id).append(", questa ultima istanza non verra' inserita.");
					ElioLogger.warn(error.toString());
				}
			}
		} else if (elementName.equals("item")) {
			
			currentState = CURRENT.ITEM;
			resourceCount = 0;
			
			item = new PackItem();
			item.id = readAttribute(fDescriptor, "id");
			// An item with a missing or empty id is not added to the collection and gets no label,
			// summary or license flag.
			if (item.id != null && item.id.length() > 0) {
				
				item.collection = collection;
				collection.putItem(item.id, item);
				
				item.label = readAttribute(fDescriptor, "label");
				item.summary = readAttribute(fDescriptor, "summary");
				
				String reqLicense = readAttribute(fDescriptor, "licenseRequired");
				// Anything other than "true" (ignoring case), null included, gives false.
				item.licenseRequired = Boolean.parseBoolean(reqLicense);
			}
		} else if (elementName.equals("resource")) { 
			
			currentState = CURRENT.RESOURCE;
			
			String id = fDescriptor.getAttribute("id");
			String value = fDescriptor.getAttribute("value");
			// Resource attributes are passed raw, without the string-resource resolution of
			// readAttribute.
			currentResource = PackResourceUtils.createResource(context, item, id, value);
			
		} else if (elementName.equals("import")) {
			
			String name = readAttribute(fDescriptor, "item");
			Pair<PackItem,String> entry = new Pair<PackItem,String>(item, name);
			// References are resolved at the end of the pack, because the referenced item may
			// appear later in the same file.
			if (PackResourceUtils.isReference(entry.second))
				pendingImports.add(entry);
			else
				imports.add(entry);
		} else if (elementName.equals("refarray")) {
		
			currentState = CURRENT.ARRAY;
			
			String arrayType = readAttribute(fDescriptor, "type");
			// A missing type or "resource" gives RESOURCE; any other value gives ITEM.
			RefArrayPackResource.ArrayType type = RefArrayPackResource.ArrayType.ITEM;
			if (arrayType == null || "resource".equals(arrayType)) {
				type = RefArrayPackResource.ArrayType.RESOURCE;
			}
			String id = fDescriptor.getAttribute("id");
			
			RefArrayPackResource res = new RefArrayPackResource(type);
			res.id = id;
			res.type = type;
			item.addResource(res);
			currentResource = res;
			
		} else if (elementName.equals("ref")) {
		
			String att = readAttribute(fDescriptor, "item");
			// A reference is made absolute by prefixing the pack name, e.g. "col/item" becomes
			// "<pack>/col/item".
			if (PackResourceUtils.isReference(att)) {
				// Risolvo il riferimento passando il path locale
				att = collection.pack.getName() + "/" + att;
			}

			// Inside a refarray the ref becomes an entry of that array instead of a resource of
			// its own.
			if (currentState == CURRENT.ARRAY) {
				// In caso di item riferito all'interno del refarray
				RefArrayPackResource res = (RefArrayPackResource) currentResource;
				res.refs.add(att);
			} else {
				String id = fDescriptor.getAttribute("id");					

				RefPackResource res = new RefPackResource(att);
				res.id = id;
				item.addResource(res);
				currentResource = res;
			}
		}
	}
	
	/**
	 * Rende disponibile a tutti gli elementi del pack la lettura 
	 * degli attributi restituiti dal descrittore xml decodificando 
	 * eventuali stringhe da R per facilitare la localizzazione.
	 * 
	 * @param fDescriptor Descrittore delle proprietà elemento xml 
	 * @param name Nome dell'attributo
	 * @return Valore dell'attributo
	 */
	private String readAttribute(PackDescriptor fDescriptor, String name) {
		String value = fDescriptor.getAttribute(name);
		if (value != null) {
			value = resolveText(pack.context, value);
		}
		return value;
	}

	/**
	 * Restituisce, se il parametro in ingresso e' una stringa
	 * ricavata dal resources di Android attraverso il pattern 
	 * @string/<reference>, il suo corrispettivo.
	 * 
	 * @param context		Context dell'applicazione in esame
	 * @param text			Testo da verificare alla ricerca di qualche stringa 
	 * @return				Testo decodificato, in base al contesto, in caso di presenza 
	 * 						di stringhe R. Il metodo restituisce comunque il valore in 
	 * 						ingresso in caso di non referenza ad alcuna stringa.
	 */
	private static String resolveText(Context context, String text) {
		// Both a null text and a failed lookup give an empty string, never null.
		if (text == null) {
			text = "";
		} else {
			try {
				if (text.startsWith("@")) {
					// The text after the last '/' is always looked up as a string resource,
					// whatever type follows the '@'.
					String resId = text.substring(text.lastIndexOf('/') + 1);
					int strId = context.getResources().getIdentifier(resId, PackResourceType.STRING.getValue(), context.getPackageName());
					// An unknown name gives id 0, and getText(0) throws; the catch below logs it
					// and turns it into an empty string.
					text = context.getResources().getText(strId).toString();
				}
			} catch (Exception e) {
				StringBuilder error = new StringBuilder();
				error.append("In pack ").append(context.getPackageName());
				error.append(" non posso decodificare resource ").append(text);
				error.append(" (").append(e.getMessage()).append(")");
				ElioLogger.warn(error.toString());
				text = "";
			}
		}
		
		return text;
	}
	
	/**
	 * Al termine del pack importa le risorse degli item referenziati
	 * all'interno dello stesso pack; per gli altri elementi aggiorna
	 * i contatori e lo stato corrente.
	 * 
	 * @param elementName Nome dell'elemento da gestire
	 */
	public final void handleEndTag(String elementName) {
		
		if (elementName.equals("pack")) {
			
			for (Pair<PackItem,String> entry : pendingImports) {
				
				// A reference resolves only if it splits into exactly two parts, collection and
				// item; anything else leaves item null.
				if (PackResourceUtils.isReference(entry.second)) {
					PackItem item = null;
					String[] references = entry.second.split("/");
					if (references.length == 2) {
						
						PackCollection collection = pack.getCollection(references[0]);
						if (collection != null)
							item = collection.getItem(references[1]);
							
					}
					
					if (item != null) {
						PackResourceUtils.importResources(entry.first, item, false);
					} else {
						StringBuilder error = new StringBuilder();
						error.append("Impossibile le risorse dell'item ");
						error.append(entry.second).append(" nell'item ").append(entry.first.getName());
						ElioLogger.warn(error.toString());
					}
				}
			}
			
		} else if (elementName.equals("collection")) {
			collectionCount ++;
		} else if (elementName.equals("item")) {
			itemCount ++;
		} else if (elementName.equals("resource")) {
			resourceCount ++;
		} else if (elementName.equals("refarray")) {
			// Returning to ITEM makes later ref tags create standalone RefPackResource entries.
			currentState = CURRENT.ITEM;
		}
	}

	/**
	 * The element of the pack file that the handler is in.
	 */
	public enum CURRENT {
		PACK, COLLECTION, ITEM, RESOURCE, ARRAY
	}
}
