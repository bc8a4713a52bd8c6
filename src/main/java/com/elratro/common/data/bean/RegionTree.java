/*
 * Builds a region lookup once from a JSON array of records with region_id, region_name and
 * parent_id, then serves display names from it. setRawData parses the records into regionMap and
 * provinceMap and links them into an id-keyed three-level tree. It then converts that tree into
 * uiTree, keyed by names sorted with a locale collator and holding district ids. isReady becomes
 * true only once uiTree exists. getFullRegionNameById reads regionMap, so setRawData must run
 * first; getInstance hands out one shared instance.
 */
package com.elratro.common.data.bean;

import com.elratro.common.utils.StringUtils;

import java.text.CollationKey;
import java.text.Collator;
import java.util.Comparator;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class RegionTree {
	private static RegionTree instance ;
	
    private static final String tag = RegionTree.class.getSimpleName();
    
    private static Lock LOCK = new ReentrantLock();

    private CollatorComparator comparator;
    
    /**
     * Records whose parent_id equals this id form the top level (provinces); their children are
     * cities, and every deeper record is filed as a district.
     */
    public final String rootNodeId = "3418";
    
    private Map<String, Map<String, Map<String, Region>>> tree;

    
    /**
     * tree("key" : ui provinceName) <br>
     * tree children("key" : ui cityName) <br>
     * tree children children("key" : ui districtName) <br>
     * tree value: region id
     */
    public Map<String, Map<String, Map<String, String>>> uiTree;
    
    /**
     * Every parsed record with a non-zero parent, keyed by its id as a string; createTree,
     * createUiTree and getFullRegionNameById all look up names and parents here.
     */
    public Map<String, Region> regionMap;
    
    /**
     * Maps each province id to its name; a record whose parent is in here is a city, and one whose
     * parent is not is a district.
     */
    private Map<String, String> provinceMap;
	public RegionTree() {
		comparator = new CollatorComparator() ;
	}
	
	/**
	 * The second null check, made after taking LOCK, stops a thread that waited on the lock from
	 * creating a second instance; once the instance exists, calls skip the lock.
	 */
	public static RegionTree getInstance(){
		if(instance == null){
			try {
				LOCK.lock();
				if(instance == null){
					instance = new RegionTree();
				}
				
			} finally{
            LOCK.unlock();
        }
		}
		return instance;
		
	}
    
    public boolean isReady(){
    	return uiTree != null ;
    }
    
    /**
     * rawData: json array of objects with region_id, region_name and parent_id
     */
    public void setRawData(String rawData){
    	cretateDataModel(rawData);
    }
    
    private void cretateDataModel(String rawData){
    	// Once uiTree is set, later calls return without reading rawData, so the data cannot be
    	// replaced; after a failed parse uiTree is still null and a new call retries.
    	if(uiTree == null){            
            createTree(rawData);
            if(tree != null){ createUiTree(); }
    	}
    }

    private void createUiTree(){
        // Names are the keys at every level, so when two siblings have names the collator ranks
        // equal, the later put replaces the earlier entry, including all of its children.
        uiTree = new TreeMap<String, Map<String, Map<String, String>> >(comparator);
        for(Map.Entry<String, Map<String, Map<String, Region>> > provinceEntry : tree.entrySet()){
            String uiProvinceKey = getRegionNameById(provinceEntry.getKey());
            Map<String, Map<String, String> > uiCityMap = new TreeMap<String, Map<String, String> >(comparator);
            uiTree.put(uiProvinceKey, uiCityMap);     
            for(Map.Entry<String, Map<String, Region> > cityEntry : provinceEntry.getValue().entrySet()){
                String uiCityKey = getRegionNameById(cityEntry.getKey());
                Map<String, String> uiDistrictMap = new TreeMap<String, String>(comparator);
                uiCityMap.put(uiCityKey, uiDistrictMap);
                for(Map.Entry<String, Region> districtEntry : cityEntry.getValue().entrySet()){
                    String uiDistrictKey = getRegionNameById(districtEntry.getKey());
                    uiDistrictMap.put(uiDistrictKey, String.valueOf(districtEntry.getValue().getId()));
                }
            }
        }
    }
    
    private void createTree(String data){
    	// All three maps are replaced on each call, so a retry starts from empty.
    	tree = new HashMap<String, Map<String, Map<String, Region>> >();
    	regionMap = new HashMap<String, Region>();
    	provinceMap = new HashMap<String, String>();
		
        JSONArray array;
        try {
            array = new JSONArray(data);
            if (array.length() > 0) {
    			for (int i = 0; i < array.length(); i++) {
    				JSONObject jo = (JSONObject) array.opt(i);
    				if (array.opt(i) == null) {
    					break;
    				}
    				int parentId = jo.optInt("parent_id");
    				// optInt yields 0 when parent_id is missing or not a number, so such records
    				// are skipped along with true zero-parent ones and never enter regionMap.
    				if (parentId != 0) {
    					int id = jo.optInt("region_id");
                        String name = jo.optString("region_name");
                        Region r = new Region();
                        r.setParentId(parentId);
                        r.setId(id);
                        r.setName(name);
                        regionMap.put(String.valueOf(id), r);
                        if(String.valueOf(parentId).equals(rootNodeId)){
                        	provinceMap.put(String.valueOf(id), name);
                        }
    				}
    			}
    		}
        } catch (JSONException e) {
            // On malformed JSON no tree is built, so the instance stays not ready.
            e.printStackTrace();
            tree = null;
            return;
        }
        
        // Runs only after every record is in regionMap, because a district needs its parent's
        // record to find its grandparent.
        for(Map.Entry<String, Region> entry : regionMap.entrySet()){
            String key = entry.getKey();
            Region r = entry.getValue();
            String id = String.valueOf(r.getId());
            String pid = String.valueOf(r.getParentId());
            
            if(pid.equals(rootNodeId)){
                this.createTreeProvinceNode(id);
            }else{
                boolean found = false;
                if(provinceMap.containsKey(pid)){
                	this.createTreeCityNode(pid, id);
                	found = true;
                }
                
                // For example, with province 100 (parent 3418), city 200 (parent 100) and district
                // 300 (parent 200), record 300 gets ppid 100 and lands at tree[100][200][300]. Its
                // parent must be in regionMap, or getParentId throws NullPointerException.
                if(!found){
                	int ppid = regionMap.get(pid).getParentId();
                	this.createTreeDistrictNode(String.valueOf(ppid), pid, id);
                }
            }
        }
    }
    
    private void createTreeProvinceNode(String provinceNodeId){
        if(tree != null){
            if(!tree.containsKey(provinceNodeId)){
                Map<String, Map<String, Region> > cities = new HashMap<String, Map<String, Region> >();
                tree.put(provinceNodeId, cities);
            }
        }
    }
    
    /**
     * Creates the province entry first when it is missing, so a city or district reached before
     * its province in HashMap order still lands under it.
     */
    private void createTreeCityNode(String provinceNodeId, String cityNodeId){
        this.createTreeProvinceNode(provinceNodeId);
        if(tree != null && tree.containsKey(provinceNodeId)){
            Map<String, Map<String, Region> > cities = tree.get(provinceNodeId);
            if(!cities.containsKey(cityNodeId)){
                Map<String, Region> districts = new HashMap<String, Region>();
                cities.put(cityNodeId, districts);
            }
        }
    }
    
    private void createTreeDistrictNode(String provinceNodeId, String cityNodeId, String districtNodeId){
        this.createTreeCityNode(provinceNodeId, cityNodeId);
        if(tree != null && tree.containsKey(provinceNodeId)){
            Map<String, Map<String, Region> > cities = tree.get(provinceNodeId);
            if(cities.containsKey(cityNodeId)){
                Map<String, Region> districts = cities.get(cityNodeId);
                if(!districts.containsKey(districtNodeId)){
                    districts.put(districtNodeId, this.regionMap.get(districtNodeId));
                }
            }
        }
    }
    
    /**
     * get ui region name by id
     * 
     * @param id
     *            region id
     *            
     * @return String ui region name
     */
    private String getRegionNameById(String id){
        return regionMap.get(id).getName();
    }
    
    /**
     * get ui full region name by id
     * 
     * @param id
     *            region id
     *            
     * @return String ui full region name
     */
    public String getFullRegionNameById(String id){
    	String pName = "";
    	String cName = "";
    	String dName = "";
        
            // regionMap must already be built and must hold id; otherwise this line or the next
            // throws NullPointerException.
            Region r = regionMap.get(id);
            String parentId = String.valueOf(r.getParentId());
            if(!StringUtils.isEmpty(parentId)){
            	// A parent that is neither the root nor a province marks the id as a district: the
            	// parent is the city and the grandparent the province. Each of these must be in regionMap.
            	if(!parentId.equals(rootNodeId) && !provinceMap.containsKey(parentId)){
            		dName = r.getName();
            		Region city = regionMap.get(parentId);
            		cName = city.getName();
            		Region province = regionMap.get(String.valueOf(city.getParentId()));
            		pName = province.getName();
            	}else if(!parentId.equals(rootNodeId)){
            		cName = r.getName();
            		Region province = regionMap.get(parentId);
            		pName = province.getName();
            	}else{
            		pName = r.getName();
            	}
            }
            
       
        // Joins the non-empty parts with "-": with the ids above named A, B and C, id 300 gives
        // "A-B-C", 200 gives "A-B" and 100 gives "A".
        StringBuilder sb = new StringBuilder();
        if(!StringUtils.isEmpty(pName)){
        	sb.append(pName);
        }
        if(!StringUtils.isEmpty(cName)){
        	sb.append("-").append(cName);
        }
        if(!StringUtils.isEmpty(dName)){
        	sb.append("-").append(dName);
        }
        
        return sb.toString();
    }

  
    
    public class CollatorComparator implements Comparator{
        /**
         * Uses the default locale's Collator, so uiTree's order follows that locale's rules rather
         * than raw character codes.
         */
        Collator collator = Collator.getInstance();
        
        @Override
        public int compare(Object element1, Object element2){
            CollationKey key1 = collator.getCollationKey(element1.toString());
            CollationKey key2 = collator.getCollationKey(element2.toString());
            return key1.compareTo(key2);
        }
    }
}
