/*
 * Runs HTTP string requests and file downloads on a shared cached thread pool, each call returning
 * at once with a request ID that later tags its result in callbacks to NHelper or GameApp. Each
 * request method first passes its URL through rewriteGameUrl, bumps the shared ID counter, and
 * queues a worker that does the blocking I/O. Downloads stream into a temp file, report progress
 * per chunk, can resume with an HTTP Range header, follow up to five 301/302 hops by hand, and
 * move the temp file onto the target path only when the body is complete. CancelRequest marks an
 * ID in svStopThreads, which a running download polls between chunks. init must run first, since
 * it creates the pool that every request uses.
 */
package com.brisaro.HOGame;

import android.os.Handler;
import android.util.Log;

import com.helpergames.NHelper;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.ArrayList;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class HttpClient {
	protected static Handler handler = null;
	public class HTTPREQUEST{
		int requestID;
        String postheader;
        String postdata;
        int length;
        String fileName;
	}
	/**
	 * Last issued request ID. Each request method increments it and reduces it modulo 65535, so
	 * IDs run 2, 3, ... 65534, 0, 1, 2 and repeat after 65535 requests.
	 */
	public static int sRequestIDSeed = 1;
	 /**
	  * Must run before any request method, since each one hands its worker to sThreadPool. new
	  * Handler() binds to the calling thread's Looper, so this needs a thread that has one, such
	  * as the main thread.
	  */
	 public static void init() {
    	 handler = new Handler();
         sThreadPool = Executors.newCachedThreadPool();
     }
		/**
		 * Fetches a URL with GET and delivers the whole body as a string, through NHelper when
		 * bNativeCallBack is set or GameApp otherwise, with the failure flag false on success. A
		 * 500 is reported differently per target: NHelper gets failure false plus an error string
		 * as the body, while GameApp gets failure true and an empty body.
		 */
		public static int RequestStringGet(String urlString, final boolean bNativeCallBack){
	    	final String requestUrl = rewriteGameUrl(urlString);
	    	Thread thread = null;
			sRequestIDSeed ++;
			// Example: a seed of 65534 becomes 65535 and then 0, so ID 0 is issued before the
			// counter restarts at 1.
			sRequestIDSeed %= 65535;
	    	final int requestID = sRequestIDSeed;
			thread = new Thread()
	        {
	        	public void run(){
                    try {
                      // Pauses 1 ms on the pool thread before connecting; an interrupt is printed
                      // and otherwise ignored.
                      Thread.sleep( 1 );
                     } catch (InterruptedException e1) {
                         e1.printStackTrace();
                       }      
	        		HttpURLConnection conn  = null;
	        		String responseString = "";
		            InputStream is = null;
		            try {
		            	      // Stays true only when the status is neither 200 nor 500, which
		            	      // sends the generic failure callback below.
		            	      boolean notify = true;
		                      URL url = new URL(requestUrl);
		                      conn = (HttpURLConnection)url.openConnection();
		                      conn.setRequestProperty("Connection", "Keep-Alive");
		                      conn.connect();
		                      // getResponseCode blocks until the response headers arrive; default
		                      // redirect handling is still on for this connection, so the code
		                      // seen here is the one after any redirects it followed.
		                      int responsecode = conn.getResponseCode();
		                      if (responsecode == 200)
		                      {	
		                          is = conn.getInputStream();
		                          // InputStreamReader without a charset decodes with the platform
		                          // default.
		                          BufferedReader br = new BufferedReader(new InputStreamReader(is));
		                          StringBuilder responseBuilder = new StringBuilder();
		                          char[] buffer = new char[1024];  
		                          int buffer_size; 
		                          // read returns -1 at end of stream, which ends the loop; each
		                          // pass appends exactly the chars read.
		                          while((buffer_size=br.read(buffer))>0)
		                          {  
		                          	responseBuilder.append(buffer, 0, buffer_size);  
		                          }  
		                          is.close();
		                          is = null;
		                          br.close();
		                          responseString = responseBuilder.toString();
		                          // Cleared before the callback so a success does not also fall
		                          // through to the failure report below. If the callback itself
		                          // throws, the catch below still sends a failure report for the
		                          // same ID.
		                          notify = false;
		                          if(bNativeCallBack)
		                          {
		                        	  NHelper.instance();
		                        	  NHelper.ncallback_49c3a9cbf848091726430375888954bf(requestID,false,responseString);
		                          }
		                          else
		                          {
		                        	  GameApp.OnCompleteRequestString(requestID, false, responseString);
		                          }
		                      }
		                      else if(responsecode == 500)
		                      {
		                    	  notify = false;
		                    	  if(bNativeCallBack)
		                    	  {
		                    		  NHelper.instance();
		                    		  NHelper.ncallback_49c3a9cbf848091726430375888954bf(requestID, false,"ERROR=MOERROR_SERVER_EXCEPTION;");
		                    	  }
		                    	  else
		                    	  {
		                    		  GameApp.OnCompleteRequestString(requestID, true, "");
		                    	  }
		                      }
		                      if(notify)
		                      {
		                    	  if(bNativeCallBack)
		                          {
		                    		  NHelper.instance();
		                	          NHelper.ncallback_49c3a9cbf848091726430375888954bf(requestID, true,"");
		                          }
		                          else
		                          {
		                        	  GameApp.OnCompleteRequestString(requestID, true, "");
		                          }
		                      }
		                    
		                  } catch (Exception e) {
		                	   // Any exception, such as a malformed or null URL or a network
		                	   // error, ends in a failure callback with an empty body to the
		                	   // target chosen by bNativeCallBack.
		                	   if(bNativeCallBack)
                               {
		                		   NHelper.instance();
		                	       NHelper.ncallback_49c3a9cbf848091726430375888954bf(requestID, true,"");
                               }
                               else
                               {
                        	       GameApp.OnCompleteRequestString(requestID, true, "");
                               }
		                      e.printStackTrace();
		                  }finally{
		                	  // Cleanup runs on every path; close and disconnect errors are
		                	  // swallowed so they cannot raise a second callback.
		                	  try{
		                          if(is != null) is.close();
		                          if(conn != null) conn.disconnect();
		                      }catch(Exception ex){}
		                  }

	        	}
	        };
	        // The Thread object is never started itself; the pool runs it as a Runnable, so run
	        // executes on a pool thread and the ID is returned before any network work.
	        sThreadPool.execute(thread);
		    return requestID;
	    }
	    
	    /**
	     * Sends postData as a form-encoded POST body and reports through NHelper only, with no
	     * GameApp path. Outcomes match the native path of RequestStringGet: 200 gives the body
	     * with failure false, 500 gives failure false plus the error string, and any other status
	     * or exception gives failure true with an empty body.
	     */
	    public static int RequestStringPost(final String urlString,final String postData)
	    {
	    	final String requestUrl = rewriteGameUrl(urlString);
	    	Thread thread = null;
			sRequestIDSeed ++;
			sRequestIDSeed %= 65535;
	    	final int requestID = sRequestIDSeed;
			thread = new Thread()
	        {
	        	public void run(){
	        		try {
	                    Thread.sleep( 1 );
	                  } catch (InterruptedException e1) {
	                      e1.printStackTrace();
	                   }      
	        		HttpURLConnection conn = null;
	        		 String responseString = "";
	        		  
			            InputStream is = null;
			            try {
			                      URL url = new URL(requestUrl);
			                      conn = (HttpURLConnection)url.openConnection();
			                      conn.setDoInput(true);
			                      conn.setDoOutput(true);
			                      conn.setRequestMethod("POST");
			                      conn.setUseCaches(false);
			                      // With redirect following off, a 301 or 302 lands in the final
			                      // else branch and is reported as a failure.
			                      conn.setInstanceFollowRedirects(false);
			                      conn.setRequestProperty("Connection", "Keep-Alive");
			                      String strData = new String(postData);
			                      conn.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
			                      conn.connect();
			                      // The body is written after connect and before getResponseCode,
			                      // which completes the request and reads the status. getBytes
			                      // encodes with the platform default charset.
			                      conn.getOutputStream().write(strData.getBytes());
			                      conn.getOutputStream().flush();
			                      conn.getOutputStream().close();
			                      int responsecode = conn.getResponseCode();
			                      if (responsecode == 200)
			                      {	
			                          is = conn.getInputStream();
			                          BufferedReader br = new BufferedReader(new InputStreamReader(is));
			                          StringBuilder responseBuilder = new StringBuilder();
			                          char[] buffer = new char[1024];  
			                          int buffer_size; 
			                          while((buffer_size=br.read(buffer))>0)
			                          {  
			                          	responseBuilder.append(buffer, 0, buffer_size);  
			                          }  
			                          is.close();
			                          is = null;
			                          br.close();
			                          responseString = responseBuilder.toString();
			                          // NHelper.instance() is called before each static callback;
			                          // its return value is not used.
			                          NHelper.instance();
			                          NHelper.ncallback_49c3a9cbf848091726430375888954bf(requestID,false,responseString);
			                      }
			                      else if(responsecode == 500)
			                      {
			                    	  NHelper.instance();
			                    	  NHelper.ncallback_49c3a9cbf848091726430375888954bf(requestID,false,"ERROR=MOERROR_SERVER_EXCEPTION;");   
			                      }
			                      else
			                      {
			                    	  NHelper.instance();
			                    	  NHelper.ncallback_49c3a9cbf848091726430375888954bf(requestID, true,"");
			                      }
			              } catch (Exception e) {
			                	  NHelper.instance();
			                	  NHelper.ncallback_49c3a9cbf848091726430375888954bf(requestID, true,"");
			                  }finally{
			                	  // Cleanup errors are swallowed so that a failing close or
			                	  // disconnect cannot produce a second callback.
			                	  try{
			                          if(is != null) is.close();
			                          if(conn != null) conn.disconnect();
			                      }catch(Exception ex){}
			                  }

		        	}
		   };
		   sThreadPool.execute(thread);
		   return requestID;
	    }

	    /**
	     * Downloads urlString, with postData appended to the URL text as is, into a temp file and
	     * moves it to path on success. With append set, it resumes from the temp file's current
	     * size by asking for a byte range. Progress and completion go to NHelper or GameApp
	     * depending on bNativeCallBack; completion carries failure true for errors, short bodies
	     * and cancellation.
	     */
	    public static int DownFileGet(final String urlString,final String postData,final String path,final String tmpFilePath,final boolean append,final boolean bNativeCallBack){
	    	final String requestUrl =  rewriteGameUrl(urlString);
	    	
	    	Thread thread = null;
	    	sRequestIDSeed ++;
			sRequestIDSeed %= 65535;
	    	final int requestID = sRequestIDSeed;
	    	// An empty tmpFilePath picks path plus ".d", e.g. "maps/a.pak" downloads into
	    	// "maps/a.pak.d". A null tmpFilePath throws here on the calling thread, before the
	    	// method returns.
	    	final String tmpFile = tmpFilePath.length()>0?tmpFilePath:path+".d";
			
	    	
			thread = new Thread()
	        {
	        	public void run()
                {
                       try {
                                    Thread.sleep( 1 );
                       } catch (InterruptedException e1) {
                                    e1.printStackTrace();
                       }	     
                        
                                // set once the response body is being written to the temp file
                                boolean streamflag = false;
                                HttpURLConnection httpurlconnection = null; 
                                InputStream inputStream = null;
                                FileOutputStream outstream = null;
                                      
                				try {
                			         // Bytes already in the temp file when resuming; they count
                			         // toward both the expected total and the progress figures.
                			         int offsetfilesize = 0;
                			         int rtn_code = 0;
                			         String finalurl = requestUrl;
                			         boolean lappend = append;
                			         // Follows up to five 301/302 hops by hand, appending postData
                			         // again to each Location value. If all five answers redirect,
                			         // the connection is left null and the getResponseCode call
                			         // after the loop throws, which ends in the failure callback
                			         // in the catch.
                			         for (int i=0; i<5; ++i)
                                     {
                                		 	URL url = new URL(finalurl +  postData);	  
                			                httpurlconnection = (HttpURLConnection)url.openConnection();
                			                httpurlconnection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                			                if (lappend)
                                            {
                                                       // Only a non-zero size adds the header, e.g. 4096
                                                       // existing bytes give "bytes=4096-"; an empty or
                                                       // missing temp file makes a plain full request.
                                                       offsetfilesize = GetFileSize(tmpFile);
                                                       if (offsetfilesize != 0)
                                                           httpurlconnection.setRequestProperty("Range", "bytes="+offsetfilesize+"-");
                                            }
                			                
                			                httpurlconnection.connect();
                                                  rtn_code =  httpurlconnection.getResponseCode();
                                                  // A redirect without a Location header leaves
                                                  // finalurl null, so the next pass builds URL text
                                                  // starting with "null", which fails to parse and
                                                  // ends in the failure callback.
                                                  if(rtn_code == 301 || rtn_code == 302)
                                                  {
                                                         finalurl =  httpurlconnection.getHeaderField("Location"); 
                                                         httpurlconnection.disconnect();
                                                         httpurlconnection = null;
                                                         continue;
                                                  }
                                                  else 
                                                  {
                                                         break;
                                                  }
                			         }
                			         
                			         // On 416 the temp file is deleted, the whole file is asked for again
                			         // on a new connection without Range, and lappend and the offset are
                			         // cleared, so the stream below opens it without appending.
                			         if (rtn_code == 416)
                                     {
                                		 File errorfile = new File(tmpFile);
                                         if (errorfile.exists())
                                         {
                                                errorfile.delete();
                                         }
                                         httpurlconnection.disconnect();
                                         // The fresh connection carries no Content-Type or Range
                                         // header, and its own status is read just below.
                                         httpurlconnection = (HttpURLConnection) new URL(finalurl + postData).openConnection();
                                         httpurlconnection.connect();
                                         lappend = false;
                                         offsetfilesize = 0;
                                     }
                			         
                			         rtn_code =  httpurlconnection.getResponseCode();
                			         if(rtn_code == 200 || rtn_code == 206)
                                     {
                                		 // getContentLength covers this response only, so the
                                		 // offset is added back to get the full file size, e.g.
                                		 // 4096 resumed bytes plus a 1000-byte range give 5096.
                                		 // When the length is unknown it is -1, making filesize
                                		 // the offset minus one, so any end of stream counts as
                                		 // complete.
                                		 int filesize = httpurlconnection.getContentLength() + offsetfilesize;
                    			         
                    			         inputStream = httpurlconnection.getInputStream();
                    			         int downloadfilesize = offsetfilesize;
                    			         if(inputStream != null)
                    			         {	
                    			                streamflag = true;
                    			                // Opens in append mode only while resuming;
                    			                // otherwise any earlier temp content is truncated.
                    			                outstream = new FileOutputStream(tmpFile, lappend);
                    			                byte[] buff = new byte[1024*16];                                                 
                    			                while(true)
                    			                {
                    			                	// Reads up to 16 KB per pass; each written chunk
                    			                	// triggers one progress callback with the expected
                    			                	// total and the running count.
                    			                	int byteread = inputStream.read(buff, 0, 1024*16);
                    			                    if(byteread != -1)
                    			                    {
                    			                    	outstream.write(buff, 0, byteread);
                                                                  downloadfilesize = downloadfilesize+byteread;
                                                                  if(bNativeCallBack)
                                                                  {
                                                                	  NHelper.instance();
                                                                	  NHelper.ncallback_c9f83b1b61cdc0ae56c1f1adf94bdadd(requestID,filesize,downloadfilesize);
                                                                  }
                                                                  else
                                                                  {
                                                                	  GameApp.OnProcessDownLoadFile(requestID, filesize, downloadfilesize);
                                                                  }
                			                        }
                			                        else
                			                        {
                			                        	// Reaching end of stream before filesize bytes
                			                        	// counts as failure; the partial temp file is kept,
                			                        	// so a later call with append set resumes from it,
                			                        	// and path is not touched.
                			                        	if(downloadfilesize<filesize)
                			                            {
                			                                outstream.flush();
                			                                outstream.close();
                			                                outstream = null;
                			                                inputStream.close();
                			                                inputStream = null;
                			                                httpurlconnection.disconnect();
                			                                httpurlconnection = null;
                			                                if(bNativeCallBack)
                			                                {
                			                                	NHelper.instance();
                			                                	NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(requestID, true);
                			                                }
                			                                else
                			                                {
                			                                	GameApp.OnCompleteDownLoadFile(requestID, path, true);
                			                                }
                			                             }
                			                             else
                			                             {
            	                			                  outstream.flush();
            	                			                  outstream.close();
            	                			                  outstream = null;
            	                			                  inputStream.close();
            	                			                  inputStream = null;
            		                                          // Only a complete body replaces path, through
            		                                          // RenameFile, which deletes any existing file there
            		                                          // first.
            		                                          RenameFile(tmpFile, path);
            		                                          if(bNativeCallBack)
            		                                          {
            		                                        	  NHelper.instance();
            		                                        	  NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(requestID, false);
            		                                          }
            		                                          else
            		                                          {
            		                                        	  GameApp.OnCompleteDownLoadFile(requestID, path, false);
            		                                          }
            	                			             }
            	                			      
                    			                             break;
                    			                       }
                                                           // Cancellation is checked only after a chunk has
                                                           // been written, so a cancel takes effect at the next
                                                           // chunk boundary and the partial temp file stays on
                                                           // disk. The ID is removed from svStopThreads so the
                                                           // mark does not outlive this request.
                                                           if (IsStopThread(requestID))
                                                           {
                                                                  outstream.flush();
                                                                  outstream.close();
                                                                  outstream = null;
                                                                  inputStream.close();
                                                                  inputStream = null;
                                                                  httpurlconnection.disconnect();
                                                                  httpurlconnection = null;
                                                                  RemoveStopThread(requestID);
                                                                  if(bNativeCallBack)
                    			                                  {
                                                                	   NHelper.instance();
                					                                   NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(requestID, true);
                    			                                  }
                					                              else
                					                              {
                					                            	   GameApp.OnCompleteDownLoadFile(requestID, path, true);
                					                              }
                                                                  break;
                                                           }
                    			                }
                    			                
                    			         }
                    			         else
                    			         {
                    			        	 // A null input stream is reported as a failure
                    			        	 // through NHelper, whatever bNativeCallBack says.
                    			        	 NHelper.instance();
                    			        	 NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(requestID, true);
                    			        }
                    	                
                			                
                                     }
                                     else 
                                     {
                                     // Any status other than 200 or 206 is a failure, including a
                                     // 416 that recurs on the retry and redirects the loop does
                                     // not follow, such as 303.
                                     if(bNativeCallBack)
                                         {
                                    	    NHelper.instance();
                                            NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(requestID, true);
                                         }
                                         else
                                         {
                                             GameApp.OnCompleteDownLoadFile(requestID, path, true);
                                         }
                                      }
                			         	       			                
                                } catch (Exception e) {
                                     if(httpurlconnection != null)
                                     {
                                    	 httpurlconnection.disconnect();
                                    	 
                                     }
                                     if(bNativeCallBack)
                		             {
                                    	 NHelper.instance();
           					             NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(requestID, true);
		                             }
					                    else
					                  {
					        	       GameApp.OnCompleteDownLoadFile(requestID, path, true);
					                  }
                                     // Stack traces are printed only for errors after streaming
                                     // began; earlier connection errors are reported without a
                                     // trace.
                                     if(streamflag)
                                     {
                                    	 e.printStackTrace();
                                     }
                                } finally {
                                           
                                     try {
                                               // Streams are opened only after streamflag is set,
                                               // so this guard covers every stream that can be
                                               // open; paths that finish normally have already
                                               // closed them and set them to null.
                                               if(streamflag)
                                               {       
                                                   if(inputStream != null) inputStream.close();
                                                   if(outstream != null) outstream.close();
                                               }
                                               if(httpurlconnection != null) httpurlconnection.disconnect();
                                     } catch (Exception e) {
                                     }
                                           
                                }
                                                 
                                               
                    }
            };
	        sThreadPool.execute(thread);
	        return requestID;
	        
	    }
     /**
      * Same flow as DownFileGet, but postData is sent as the POST body, it reports only through
      * NHelper, and with append set the Range header is sent even when the offset is 0.
      */
     public static int DownFilePost(final String urlString,final String postData,final String path,final String tmpFilePath,final boolean append)
     {
    	 final String requestUrl =  rewriteGameUrl(urlString);
	    	
	    	Thread thread = null;
	    	sRequestIDSeed ++;
			sRequestIDSeed %= 65535;
	    	final int requestID = sRequestIDSeed;
	    	final String tmpFile = tmpFilePath.length()>0?tmpFilePath:path+".d";
			
	    	
			thread = new Thread()
	        {
	        	public void run()
                {
					try {
						Thread.sleep(1);
					} catch (InterruptedException e1) {
						e1.printStackTrace();
					}

					// set once the response body is being written to the temp file
					boolean streamflag = false;
					// Declared outside the try, unlike in DownFileGet, but only read inside it.
					int downloadfilesize = 0;
					HttpURLConnection httpurlconnection = null;
					InputStream inputStream = null;
					FileOutputStream outstream = null;

					try {
						int offsetfilesize = 0;
						int rtn_code = 0;
						String finalurl = requestUrl;
						boolean lappend = append;
						for (int i = 0; i < 5; ++i) {
							URL url = new URL(finalurl);
							httpurlconnection = (HttpURLConnection) url
									.openConnection();

							httpurlconnection.setRequestProperty("Connection",
									"Keep-Alive");
							httpurlconnection.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded");
							httpurlconnection.setRequestProperty("Content-Type",
									"application/x-www-form-urlencoded");
							// setDoOutput makes HttpURLConnection send the request as a POST once
							// the body stream is opened.
							httpurlconnection.setDoOutput(true);
							if (lappend) {
								offsetfilesize = GetFileSize(tmpFile);
								httpurlconnection.setRequestProperty("Range",
										"bytes=" + offsetfilesize + "-");
							}

							httpurlconnection.connect();
							// The body is written after connect, and getResponseCode then
							// completes the request. A null postData throws here, and the
							// NullPointerException lands in the failure callback.
							httpurlconnection.getOutputStream().write(postData.getBytes());
							rtn_code = httpurlconnection.getResponseCode();
							if (rtn_code == 301 || rtn_code == 302) {
								// A missing Location leaves finalurl null, so new URL throws on
								// the next pass and the catch reports failure.
								finalurl = httpurlconnection
										.getHeaderField("Location");
								httpurlconnection.disconnect();
								httpurlconnection = null;
								continue;
							} else {
								break;
							}
						}

						// Same 416 recovery as DownFileGet: the temp file is dropped and the full
						// file is requested again on a new connection that carries the POST body
						// but no Range.
						if (rtn_code == 416) {
							File errorfile = new File(tmpFile);
							if (errorfile.exists()) {
								errorfile.delete();
							}
							httpurlconnection.disconnect();
							httpurlconnection = (HttpURLConnection) new URL(finalurl).openConnection();
							httpurlconnection.setDoOutput(true);
							httpurlconnection.connect();
							httpurlconnection.getOutputStream().write(postData.getBytes());
							lappend = false;
							offsetfilesize = 0;
						}

						rtn_code = httpurlconnection.getResponseCode();
						if (rtn_code == 200 || rtn_code == 206) {
							int filesize = httpurlconnection.getContentLength()
									+ offsetfilesize;

							inputStream = httpurlconnection
									.getInputStream();
							downloadfilesize = offsetfilesize;
							if (inputStream != null) {
								streamflag = true;
								outstream = new FileOutputStream(tmpFile,
										lappend);
								byte[] buff = new byte[1024 * 16];
								while (true) {

									// Each read asks for at most 16 bytes even though the buffer
									// holds 16 KB, so progress callbacks come in steps of at most
									// 16 bytes.
									int byteread = inputStream
											.read(buff, 0, 16);
									if (byteread != -1) {
										outstream.write(buff, 0, byteread);
										downloadfilesize = downloadfilesize
												+ byteread;
										NHelper.instance();
										NHelper.ncallback_c9f83b1b61cdc0ae56c1f1adf94bdadd(
												requestID, filesize,
												downloadfilesize);
									} else {
										// As in DownFileGet, a body shorter than filesize is a
										// failure that keeps the temp file; only a complete body
										// is moved to path.
										outstream.flush();
										outstream.close();
										outstream = null;
										inputStream.close();
										inputStream = null;
										if (downloadfilesize >= filesize)
											RenameFile(tmpFile, path);

										NHelper.instance();
										// The failure flag uses the same comparison as the rename
										// test, e.g. 5000 of 5096 bytes gives failure true and no
										// rename.
										NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(
												requestID, downloadfilesize < filesize);

										break;
									}
									// Cancellation is checked after each chunk, as in DownFileGet,
									// and the stop mark is removed once it has been honored.
									if (IsStopThread(requestID)) {
										outstream.flush();
										outstream.close();
										outstream = null;
										inputStream.close();
										inputStream = null;
										httpurlconnection.disconnect();
										httpurlconnection = null;
										RemoveStopThread(requestID);
										NHelper.instance();
										NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(
												requestID, true);
										break;
									}
								}

							} else {
								NHelper.instance();
								NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(
										requestID, true);
							}

						} else {
							NHelper.instance();
							NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(
									requestID, true);
						}
					} catch (Exception e) {
						// This path does not disconnect here; the finally block below does it.
						NHelper.instance();
						NHelper.ncallback_dcb39f456a2002f3e563217fbbd12fe7(
								requestID, true);
						if (streamflag) {
							e.printStackTrace();
						}
					} finally {
						try {
							if (streamflag) {
								if (inputStream != null) {
									inputStream.close();
								}
								if (outstream != null) {
									outstream.close();
								}
							}
							if (httpurlconnection != null) {
								httpurlconnection.disconnect();
							}
						} catch (Exception e) {
						}

					}

				}                 
           };
	        sThreadPool.execute(thread);
	        return requestID;
     }
     

     /**
      * Marks a request to stop, skipping duplicates. Only the two download loops check and remove
      * marks, so a mark for a string request stays in the list. Synchronized on the class, like
      * IsStopThread and RemoveStopThread, because pool threads read the list while callers add to
      * it.
      */
     public static synchronized void CancelRequest(int requestID)
     {
	     if(!svStopThreads.contains(requestID))
		    svStopThreads.add(requestID);
     }

     public static void onDestroy() {
     }
     /**
      * Returns the file's length in bytes, or 0 when it does not exist. The long is cast to int,
      * so lengths beyond Integer.MAX_VALUE wrap to wrong values, possibly negative ones.
      */
     protected static int GetFileSize(final String path)
     {
	      int size = 0;
	      File file = new File(path);
	      if(file.exists())
		  {
		      size = (int)file.length();
		  }
		  return size;
	 }

     /**
      * Moves OldPath onto NewPath by deleting any existing target first. The boolean from renameTo
      * is not read and exceptions are swallowed, so the caller gets no signal whether the move
      * happened.
      */
     protected static void RenameFile(final String OldPath, final String NewPath)
     {
	      try
		  {
			  File existingFile = new File(NewPath);
			  if(existingFile.exists())
			  {
				  existingFile.delete();
			  }
			  File oldFile = new File(OldPath);
			  File newFile = new File(NewPath);
			  oldFile.renameTo(newFile);
		  }catch(Exception ex){

		  }
     }
     /**
      * Created by init; every request method hands its worker here, so a call before init throws a
      * NullPointerException on the caller's thread.
      */
     public static ExecutorService sThreadPool;

     /**
      * IDs marked for cancellation. Access goes through the synchronized static methods, which
      * lock on HttpClient.class.
      */
     public static ArrayList<Integer> svStopThreads = new ArrayList<Integer>();

     /**
      * contains boxes requestID to an Integer and compares by equals, so any equal value matches.
      */
     protected static synchronized Boolean IsStopThread(int requestID)
     {
	     if(svStopThreads.contains (requestID)) 
		    return true;
	     else
		    return false;
     }
     protected static synchronized void RemoveStopThread(int requestID)
     {
	     // remove is given an Integer object so that the remove(Object) overload runs; passing the
	     // int would pick remove(int) and delete by list index instead.
	     if(svStopThreads.contains(requestID))
		    svStopThreads.remove(new Integer(requestID));
      }
     /**
      * Maps any URL containing one of a few known substrings onto a fixed endpoint and returns
      * every other URL unchanged. Checks run in order and the first match wins, e.g. a URL
      * containing both "entry.php" and "maplist" gets the same endpoint as the entry.php case.
      * Each rewrite is logged under the HttpClientRewrite tag.
      */
     private static String rewriteGameUrl(String urlString) {
    	    // A null URL passes through and later makes URL construction throw inside the worker,
    	    // which then reports failure.
    	    if (urlString == null) {
    	        return urlString;
    	    }

    	    if (urlString.contains("entry.php")) {
    	        Log.i("HttpClientRewrite", "https://gamehost.example/client/version");
    	        return "https://gamehost.example/client/version";
    	    }

    	    if (urlString.contains("version.json")) {
    	        Log.i("HttpClientRewrite", "https://gamehost.example/client/version");
    	        return "https://gamehost.example/client/version";
    	    }

    	    if (urlString.contains("client/version")) {
    	        Log.i("HttpClientRewrite", "https://gamehost.example/client/version");
    	        return "https://gamehost.example/client/version";
    	    }

    	    if (urlString.contains("serverlist")) {
    	        Log.i("HttpClientRewrite", "https://gamehost.example/game/serverlist");
    	        return "https://gamehost.example/game/serverlist";
    	    }

    	    if (urlString.contains("maplist")) {
    	        Log.i("HttpClientRewrite", "https://gamehost.example/game/maplist_android");
    	        return "https://gamehost.example/game/maplist_android";
    	    }
    	    return urlString;
     }
}
